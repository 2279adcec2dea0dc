/*
 * Requests the indoor-exercise main page for mid and reuses HRMainBean from the healthy-run
 * package as the response type, so both main screens share one response shape.
 */
package run.xbud.teacher.android.mvp.model.tools.indoorexercise

import com.google.gson.JsonObject

import io.reactivex.Observable

import run.xbud.teacher.android.entity.tools.healthyrun.HRMainBean
import run.xbud.teacher.android.mvp.contract.tools.indoorexercise.IndoorExerciseContract
import run.xbud.teacher.android.mvp.model.BaseMImpl

class IndoorExerciseMImpl : BaseMImpl(), IndoorExerciseContract.IModel {

    override fun getData(mid: Int): Observable<HRMainBean> {
        val param = JsonObject()
        param.addProperty("mid",mid)
        return mApiService.getIndoorExerciseMain(param)
    }
}
