/*
 * Builds the two phone-change requests and returns mApiService's Observable for each. One request
 * asks for a verification code, and the other submits the new phone with that code.
 */
package run.xbud.teacher.android.mvp.model.mine

import com.google.gson.JsonObject
import io.reactivex.Observable
import run.xbud.teacher.android.mvp.contract.mine.ChangePhoneNumContract
import run.xbud.teacher.android.mvp.model.BaseMImpl

class ChangePhoneNumMImpl : BaseMImpl(), ChangePhoneNumContract.IModel {

    override fun getVerCode(phone: String): Observable<String> {
        val param = JsonObject()
        param.addProperty("phone", phone)
        // type is fixed at 3 for this request; this class never sends any other value.
        param.addProperty("type", 3)
        return mApiService.getCheckCode(param)
    }

    override fun submitInfo(phone: String, verCode: String): Observable<String> {
        val param = JsonObject()
        param.addProperty("phone", phone)
        param.addProperty("verCode", verCode)
        return mApiService.updatePhone(param)
    }
}
