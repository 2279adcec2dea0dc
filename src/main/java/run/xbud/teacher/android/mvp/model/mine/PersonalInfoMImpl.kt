/*
 * Sends a gender change through mApiService.updateInfo and returns its Observable.
 */
package run.xbud.teacher.android.mvp.model.mine

import com.google.gson.JsonObject
import io.reactivex.Observable
import run.xbud.teacher.android.mvp.contract.mine.PersonalInfoContract
import run.xbud.teacher.android.mvp.model.BaseMImpl

class PersonalInfoMImpl : BaseMImpl(), PersonalInfoContract.IModel {

    override fun submitInfo(sex: Int): Observable<String> {
        val param = JsonObject()
        param.addProperty("gender", sex)
        // updateGender is set to 1 here, while ChangeNameMImpl sends 0 to the same updateInfo call
        // along with a name.
        param.addProperty("updateGender", 1)
        return mApiService.updateInfo(param)
    }
}
