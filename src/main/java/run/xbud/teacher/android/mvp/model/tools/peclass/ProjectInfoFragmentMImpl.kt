/*
 * Loads the project info list for a cid and gender from the inherited API service.
 */
package run.xbud.teacher.android.mvp.model.tools.peclass

import io.reactivex.Observable

import run.xbud.teacher.android.entity.tools.peclass.PEProjectInfoBean
import run.xbud.teacher.android.mvp.contract.tools.peclass.ProjectInfoFragmentContract
import run.xbud.teacher.android.mvp.model.BaseMImpl

class ProjectInfoFragmentMImpl :BaseMImpl(),ProjectInfoFragmentContract.IModel {
    override fun getData(cid: Int, gender: Int): Observable<MutableList<PEProjectInfoBean>> {
        // Each emitted list is copied into a new MutableList so the caller can change it.
        return mApiService.peProjectInfo(cid,gender).map { it.toMutableList() }
    }
}
