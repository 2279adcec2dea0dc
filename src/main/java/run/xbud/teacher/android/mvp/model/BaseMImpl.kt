/*
 * Serves as the base of the model classes: it injects the shared ApiService and offers a helper
 * that posts a module and itemId as JSON.
 */
package run.xbud.teacher.android.mvp.model

import com.google.gson.JsonObject
import io.reactivex.Observable
import javax.inject.Inject
import run.xbud.teacher.android.XBUDApplication
import run.xbud.teacher.android.network.ApiService

open class BaseMImpl {
    @Inject
    lateinit var mApiService: ApiService

    init {
        // Injection runs in the base init, which finishes before any subclass initializer, so
        // mApiService is set before subclass code can use it.
        XBUDApplication.apiComponent.inject(this)
    }

    open fun postPvData(module: Int, itemId: String): Observable<String> {
        val param = JsonObject()
        param.addProperty("module", module)
        param.addProperty("itemId", itemId)
        return mApiService.postPvData(param)
    }
}
