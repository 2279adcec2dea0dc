/*
 * Builds JSON bodies for three AI sport record requests and passes each to mApiService, returning
 * its Observable. The three requests are a paged list for one day, one record's detail, and a
 * status update. The list request uses type to decide which of two id keys carries the given id.
 * The update request takes mid from the stored user info rather than from a parameter.
 */
package run.xbud.teacher.android.mvp.model.aisport

import com.google.gson.JsonObject
import io.reactivex.Observable
import run.xbud.teacher.android.entity.tools.aisport.AISportRecordDetailBean
import run.xbud.teacher.android.entity.tools.aisport.AISportSingleClassBean
import run.xbud.teacher.android.mvp.contract.tools.aisport.AISportRecordContract
import run.xbud.teacher.android.mvp.model.BaseMImpl
import run.xbud.teacher.android.utils.DateUtil
import run.xbud.teacher.android.utils.Utils

class AISportRecordMImpl : BaseMImpl(), AISportRecordContract.IModel {

    override fun requestRecordList(sid: Int, sportTime: String, id: Int, type: Int, pageNum: Int): Observable<AISportSingleClassBean> {
        val param = JsonObject()
        param.addProperty("sid", sid)
        // Type 1 puts id under classId and -1 under cid, and type 2 does the reverse. Any other
        // type adds neither key, so the body carries only sid, sportTime and paging.
        when (type) {
            1 -> {
                param.addProperty("classId", id)
                param.addProperty("cid", -1)
            }
            2 -> {
                param.addProperty("classId", -1)
                param.addProperty("cid", id)
            }
        }
        // sportTime must be in yyyy.MM.dd form. It is parsed by DateUtil.string2Date and sent as
        // the parsed value's time, not as the original text.
        param.addProperty("sportTime", DateUtil.string2Date("yyyy.MM.dd", sportTime).time)
        param.addProperty("pageNum", pageNum)
        param.addProperty("pageSize", 10)
        return mApiService.getAISportRecordList(param)
    }

    override fun requestDetail(recordId: Int, uid: Int, sid: Int): Observable<AISportRecordDetailBean> {
        val param = JsonObject()
        param.addProperty("recordId", recordId)
        param.addProperty("uid", uid)
        param.addProperty("sid", sid)
        return mApiService.getAISportRecordDetail(param)
    }

    override fun requestUpdateStatus(recordId: Int, status: Int, reason: String?): Observable<String> {
        val param = JsonObject()
        param.addProperty("recordId", recordId)
        param.addProperty("status", status)
        val userInfo = Utils.getUserInfo()
        // When no user info is stored, mid is left out of the body entirely rather than sent as a
        // default.
        if (userInfo != null) {
            param.addProperty("mid", userInfo.mid)
        }
        // reason is added only when non-null, so a null reason omits the key altogether.
        reason?.let { param.addProperty("reason", it) }
        return mApiService.updateAISportScore(param)
    }
}
