/*
 * Sends the entered password under the key oldPwd to mApiService.checkPwd and returns its
 * Observable. Nothing is hashed or stored in this class.
 */
package run.xbud.teacher.android.mvp.model.mine

import com.google.gson.JsonObject
import io.reactivex.Observable
import run.xbud.teacher.android.mvp.contract.mine.CheckPwdContract
import run.xbud.teacher.android.mvp.model.BaseMImpl

class CheckPwdMImpl : BaseMImpl(), CheckPwdContract.IModel {

    override fun submitInfo(pwd: String): Observable<String> {
        val param = JsonObject()
        param.addProperty("oldPwd", pwd)
        return mApiService.checkPwd(param)
    }
}
