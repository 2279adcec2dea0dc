/*
 * Requests attendance tab data for one uid and sid pair. It packs both values into a JSON body and
 * returns the Observable from mApiService.getAttendanceTab; the class keeps no state.
 */
package run.xbud.teacher.android.mvp.model.mine

import com.google.gson.JsonObject
import io.reactivex.Observable
import run.xbud.teacher.android.entity.mine.AttendanceTabBean
import run.xbud.teacher.android.mvp.contract.mine.AttendanceRecordContract
import run.xbud.teacher.android.mvp.model.BaseMImpl

class AttendanceRecordMImpl : BaseMImpl(), AttendanceRecordContract.IModel {
    override fun getTabData(uid: Int, sId: Int): Observable<AttendanceTabBean> {
        val param = JsonObject()
        param.addProperty("sid", sId)
        param.addProperty("uid", uid)
        return mApiService.getAttendanceTab(param)
    }
}
