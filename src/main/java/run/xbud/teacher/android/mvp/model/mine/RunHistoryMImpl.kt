/*
 * Builds one paged run-history request for a uid and sid and returns the Observable from
 * mApiService.getRunHistory.
 */
package run.xbud.teacher.android.mvp.model.mine

import com.google.gson.JsonObject
import io.reactivex.Observable
import run.xbud.teacher.android.entity.mine.RunHistoryBean
import run.xbud.teacher.android.mvp.contract.mine.RunHistoryContract
import run.xbud.teacher.android.mvp.model.BaseMImpl

class RunHistoryMImpl : BaseMImpl(), RunHistoryContract.IModel {
    override fun getRunHistory(pageNum: Int, pageSize: Int, uid: Int, sid: Int): Observable<RunHistoryBean> {
        val param = JsonObject()
        // Both the page size and the page number come from the caller; this class fixes neither.
        param.addProperty("pageSize", pageSize)
        param.addProperty("pageNum", pageNum)
        param.addProperty("uid", uid)
        param.addProperty("sid", sid)
        return mApiService.getRunHistory(param)
    }
}
