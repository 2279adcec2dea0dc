/*
 * Builds the paged request for appeal records and passes it to mApiService.getHRAppealManage,
 * returning that observable without subscribing to it or transforming it.
 */
package run.xbud.teacher.android.mvp.model.tools.healthyrun

import com.google.gson.JsonObject

import io.reactivex.Observable

import run.xbud.teacher.android.entity.tools.healthyrun.HRAppealManageBean
import run.xbud.teacher.android.mvp.contract.tools.healthyrun.AppealManageContract
import run.xbud.teacher.android.mvp.model.BaseMImpl
import run.xbud.teacher.android.utils.GsonUtil

class AppealManageMImpl : BaseMImpl(), AppealManageContract.IModel {
    override fun getData(
        cid: ArrayList<Int>,
        pageNum: Int
    ): Observable<List<HRAppealManageBean>> {
        val param = JsonObject()
        // GsonUtil serializes the cid list into a JSON array under the key cids, so an empty list
        // is sent as an empty array.
        param.add("cids", GsonUtil.getInstance().toJsonTree(cid))
        param.addProperty("pageNum",pageNum)
        // Page size is fixed at 10 here, so callers control only pageNum.
        param.addProperty("pageSize",10)
        return mApiService.getHRAppealManage(param)
    }
}
