/*
 * Serves the roll-call screen by building JSON request bodies and handing them to the inherited
 * API service. Each method returns the service's Observable unchanged, so the caller picks threads
 * and subscribes.
 */
package run.xbud.teacher.android.mvp.model.tools.naming

import com.google.gson.JsonObject

import io.reactivex.Observable

import run.xbud.teacher.android.entity.request.AttendanceSaveBean
import run.xbud.teacher.android.entity.tools.naming.AttendanceBean
import run.xbud.teacher.android.mvp.contract.tools.naming.RollCallContract
import run.xbud.teacher.android.mvp.model.BaseMImpl
import run.xbud.teacher.android.utils.GsonUtil

class AttendanceMImpl : BaseMImpl(), RollCallContract.IModel {
    /**
     * Sends cid and crcid as a two-field JSON body, and the attendance list comes straight back
     * from the service.
     */
    override fun getData(cId: Int, crcid: Int): Observable<List<AttendanceBean>> {
        val param = JsonObject()
        param.addProperty("cid", cId)
        param.addProperty("crcid", crcid)
        return mApiService.queryAttendance(param)
    }

    override fun saveData(bean: AttendanceSaveBean): Observable<String> {
        val param = JsonObject()
        param.addProperty("cid", bean.cid)
        param.addProperty("crcid", bean.crcid)
        // Turning data into a JSON tree makes it nest under "data" as real JSON rather than as an
        // escaped string.
        val jsonElement = GsonUtil.getInstance().toJsonTree(bean.data)
        param.add("data", jsonElement)
        return mApiService.saveAttendance(param)
    }
}
