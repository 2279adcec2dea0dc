/*
 * Sends the forgot-password requests: one asks for a verification code for a phone, the other
 * checks the code the user entered.
 */
package run.xbud.teacher.android.mvp.model

import com.google.gson.JsonObject
import io.reactivex.Observable
import run.xbud.teacher.android.mvp.contract.ForgetPwdContract

class ForgetPwdMImpl: BaseMImpl(), ForgetPwdContract.IModel {

    override fun getVerCode(phone: String): Observable<String> {
        val param = JsonObject()
        param.addProperty("phone", phone)
        //找回密码= 2
        param.addProperty("type", 2)
        return mApiService.getCheckCode(param)
    }

    /**
     * This only checks the code against the phone through checkVerCode; no new password is sent
     * here.
     */
    override fun submitInfo(phone: String, verCode: String): Observable<String> {
        val param = JsonObject()
        param.addProperty("code", verCode)
        param.addProperty("phone", phone)
        return mApiService.checkVerCode(param)
    }
}
