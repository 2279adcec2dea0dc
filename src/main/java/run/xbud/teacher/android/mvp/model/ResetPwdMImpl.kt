/*
 * Sends a new password through one of two endpoints, chosen by actionType. It uses the phone
 * number on the forgot-password path and the logged-in user's mid otherwise.
 */
package run.xbud.teacher.android.mvp.model

import com.google.gson.JsonObject
import io.reactivex.Observable
import run.xbud.teacher.android.mvp.contract.ResetPwdContract
import run.xbud.teacher.android.utils.Utils

class ResetPwdMImpl : BaseMImpl(), ResetPwdContract.IModel {
    override fun submitInfo(phone: String, pwd: String, actionType: Int): Observable<String> {
        val param = JsonObject()
        // Only actionType 1 takes this phone-based path; every other value goes to resetPwd.
        if (actionType == 1) {
            //忘记密码
            param.addProperty("phone", phone)
            param.addProperty("pwd", pwd)
            return mApiService.forgetPwd(param)
        } else {
            //重置密码
            Utils.getUserInfo()?.let {
                param.addProperty("pwd", pwd)
                param.addProperty("mid", it.mid)
            }
            return mApiService.resetPwd(param)
        }
    }
}
