/*
 * Requests logout by sending an empty JSON object to mApiService.logout and returning its
 * Observable; no local state is touched here.
 */
package run.xbud.teacher.android.mvp.model.mine

import com.google.gson.JsonObject
import io.reactivex.Observable
import run.xbud.teacher.android.mvp.contract.mine.SettingContract
import run.xbud.teacher.android.mvp.model.BaseMImpl

class SettingMImpl : BaseMImpl(), SettingContract.IModel {
    override fun logout(): Observable<String> {
        val param = JsonObject()
        return mApiService.logout(param)
    }
}
