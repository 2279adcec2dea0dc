/*
 * Wraps a single mid value in a JSON object and returns the Observable of HRMainBean that
 * mApiService.getAISportMain yields for it. The class holds no state of its own.
 */
package run.xbud.teacher.android.mvp.model.aisport

import com.google.gson.JsonObject
import io.reactivex.Observable
import run.xbud.teacher.android.entity.tools.healthyrun.HRMainBean
import run.xbud.teacher.android.mvp.contract.tools.aisport.AISportMainContract
import run.xbud.teacher.android.mvp.model.BaseMImpl

class AISportMainMImpl : BaseMImpl(), AISportMainContract.IModel {

    override fun getData(mid: Int): Observable<HRMainBean> {
        val param = JsonObject()
        param.addProperty("mid", mid)
        return mApiService.getAISportMain(param)
    }
}
