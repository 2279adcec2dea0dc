/*
 * Loads the naming main screen's data. It sends mid in a one-field JSON body through the inherited
 * API service and returns the Observable of a single NamingMainBean.
 */
package run.xbud.teacher.android.mvp.model.tools.naming

import com.google.gson.JsonObject

import io.reactivex.Observable

import run.xbud.teacher.android.entity.tools.naming.NamingMainBean
import run.xbud.teacher.android.mvp.contract.tools.naming.NamingMainContract
import run.xbud.teacher.android.mvp.model.BaseMImpl

class NamingMainMImpl : BaseMImpl(), NamingMainContract.IModel {
    override fun getData(mid: Int): Observable<NamingMainBean> {
        val param = JsonObject()
        param.addProperty("mid", mid)
        return mApiService.getNamingMainData(param)
    }
}
