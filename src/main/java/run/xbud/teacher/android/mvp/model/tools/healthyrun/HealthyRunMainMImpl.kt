/*
 * Wraps mid into a one-field JSON body and returns the HRMainBean observable from
 * mApiService.getHealthyRunMain unchanged.
 */
package run.xbud.teacher.android.mvp.model.tools.healthyrun

import com.google.gson.JsonObject

import io.reactivex.Observable

import run.xbud.teacher.android.entity.tools.healthyrun.HRMainBean
import run.xbud.teacher.android.mvp.contract.tools.healthyrun.HealthyRunMainContract
import run.xbud.teacher.android.mvp.model.BaseMImpl

class HealthyRunMainMImpl : BaseMImpl(), HealthyRunMainContract.IModel {

    override fun getData(mid: Int): Observable<HRMainBean> {
        val param = JsonObject()
        // The only field sent is mid, with no paging or date filter.
        param.addProperty("mid",mid)
        return mApiService.getHealthyRunMain(param)
    }
}
