/*
 * Builds requests to page through attendance records and to update one record's state, returning
 * mApiService's Observable for each.
 */
package run.xbud.teacher.android.mvp.model.mine

import com.google.gson.JsonObject
import io.reactivex.Observable
import run.xbud.teacher.android.entity.mine.AttendanceRecordBean
import run.xbud.teacher.android.mvp.contract.mine.ARecordListContract
import run.xbud.teacher.android.mvp.model.BaseMImpl

class ARecordListMImpl : BaseMImpl(), ARecordListContract.IModel {

    override fun getData(sId: Int, uId: Int, pageNum: Int, status: Int): Observable<List<AttendanceRecordBean>> {
        val param = JsonObject()
        param.addProperty("sid", sId)
        param.addProperty("uid", uId)
        param.addProperty("pageNum", pageNum)
        // Page size is fixed at 20 here, not the 10 used by the other fixed-size paged models, so
        // pageNum steps are counted in pages of that size.
        param.addProperty("pageSize", 20)
        param.addProperty("status", status)
        return mApiService.getAttendanceRecord(param)
    }

    override fun updateState(recordId: Int, uid: Int): Observable<String> {
        val param = JsonObject()
        param.addProperty("recordId", recordId)
        return mApiService.updateAttendance(param)
    }
}
