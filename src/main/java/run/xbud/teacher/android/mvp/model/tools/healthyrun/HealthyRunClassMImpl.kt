/*
 * Fetches one day's healthy-run summary for a single group, keyed by runTime and an id whose
 * meaning depends on type.
 */
package run.xbud.teacher.android.mvp.model.tools.healthyrun

import com.google.gson.JsonObject

import io.reactivex.Observable

import run.xbud.teacher.android.entity.tools.healthyrun.HRSingleClassBean
import run.xbud.teacher.android.mvp.contract.tools.healthyrun.HealthyRunClassContract
import run.xbud.teacher.android.mvp.model.BaseMImpl

class HealthyRunClassMImpl : BaseMImpl(), HealthyRunClassContract.IModel {
    override fun getData(
        date: String,
        id: Int,
        type: Int
    ): Observable<HRSingleClassBean> {
        val param = JsonObject()
        param.addProperty("runTime", date)
        // Type 1 puts id in classId and -1 in cid, and type 2 does the reverse. Any other type
        // sends neither field, only runTime. For example, type 2 with id 7 yields classId -1 and
        // cid 7.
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
        return mApiService.getHRSingleClass(param)    }
}
