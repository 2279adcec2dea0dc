/*
 * Backs the intelligent naming screen. Each method puts its arguments into a fresh JsonObject and
 * forwards it to the matching call on the inherited API service. Nothing is kept between calls, so
 * any value one call returns must be carried by the caller into later calls.
 */
package run.xbud.teacher.android.mvp.model.tools.naming

import com.google.gson.JsonObject

import io.reactivex.Observable

import run.xbud.teacher.android.entity.tools.naming.IntelligentNamingBean
import run.xbud.teacher.android.mvp.contract.tools.naming.IntelligentNamingContract
import run.xbud.teacher.android.mvp.model.BaseMImpl

class IntelligentNamingMImpl : BaseMImpl(), IntelligentNamingContract.IModel {
    override fun getData(crcid: Int): Observable<List<IntelligentNamingBean>> {
        val param = JsonObject()
        param.addProperty("crcid", crcid)
        return mApiService.getIntelligentStuList(param)
    }

    /**
     * All four arguments go into one body, and the Int the service emits is returned as is.
     */
    override fun startNaming(cName: String, cid: Int, mid: Int, totalNum: Int): Observable<Int> {
        val param = JsonObject()
        param.addProperty("cName", cName)
        param.addProperty("cid", cid)
        param.addProperty("mid", mid)
        param.addProperty("totalNum", totalNum)
        return mApiService.startIntelligentNaming(param)
    }

    /**
     * Only crcid is sent, and the service's string result is passed straight back.
     */
    override fun endNaming(crcid: Int): Observable<String> {
        val param = JsonObject()
        param.addProperty("crcid", crcid)
        return mApiService.endIntelligentNaming(param)
    }

    /**
     * Only cid is sent, and the Int the service emits is returned unchanged.
     */
    override fun getUnFinishedNaming(cid: Int): Observable<Int> {
        val param = JsonObject()
        param.addProperty("cid", cid)
        return mApiService.getUnFinishedNaming(param)
    }
}
