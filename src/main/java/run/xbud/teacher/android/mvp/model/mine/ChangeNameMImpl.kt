/*
 * Sends a name change through mApiService.updateInfo, the same call PersonalInfoMImpl uses for
 * gender.
 */
package run.xbud.teacher.android.mvp.model.mine

import com.google.gson.JsonObject
import io.reactivex.Observable
import run.xbud.teacher.android.mvp.contract.mine.ChangeNameContract
import run.xbud.teacher.android.mvp.model.BaseMImpl

class ChangeNameMImpl : BaseMImpl(), ChangeNameContract.IModel {

    override fun submitInfo(name: String): Observable<String> {
        val param = JsonObject()
        param.addProperty("name", name)
        // This call sends gender 0 with updateGender 0, whereas PersonalInfoMImpl sends
        // updateGender 1 together with a real gender value.
        param.addProperty("gender", 0)
        param.addProperty("updateGender", 0)
        return mApiService.updateInfo(param)
    }
}
