/*
 * Fetches one teaching plan, chosen by cid and classIndex, from the inherited API service and
 * returns its Observable unchanged.
 */
package run.xbud.teacher.android.mvp.model.tools.peclass

import io.reactivex.Observable

import run.xbud.teacher.android.entity.tools.peclass.PETeachPlanBean
import run.xbud.teacher.android.mvp.contract.tools.peclass.TeachPlanDetailContract
import run.xbud.teacher.android.mvp.model.BaseMImpl

class TeachPlanDetailMImpl :BaseMImpl(),TeachPlanDetailContract.IModel {
    override fun getData(cid: Int, classIndex: Int): Observable<PETeachPlanBean> {
        return  mApiService.peTeachPlanDetail(cid,classIndex)
    }
}
