/*
 * Holds two request builders for one run record. getData fetches the record's detail by rrid and
 * type. checkRun submits a review of that record with the same rrid and type plus the review
 * fields. Each method builds a fresh JsonObject and returns the mApiService observable unchanged.
 */
package run.xbud.teacher.android.mvp.model.tools.healthyrun

import com.google.gson.JsonObject

import io.reactivex.Observable

import run.xbud.teacher.android.entity.tools.healthyrun.HRCheckRunDetailBean
import run.xbud.teacher.android.mvp.contract.tools.healthyrun.CheckRunDetailContract
import run.xbud.teacher.android.mvp.model.BaseMImpl

class CheckRunDetailMImpl : BaseMImpl(), CheckRunDetailContract.IModel {
    override fun getData(
        rrid: Int,
        type: Int
    ): Observable<HRCheckRunDetailBean> {
        val param = JsonObject()
        param.addProperty("rrid", rrid)
        param.addProperty("type", type)
        return mApiService.getHRDetail(param)
    }

    /**
     * Sends appealStatus, checkContent and mid alongside rrid and type, and returns whatever
     * String the checkRunDetail observable emits.
     */
    override fun checkRun(
        type: Int,
        appealStatus: Int,
        checkContent: String,
        rrid: Int,
        mid: Int
    ): Observable<String> {
        val param = JsonObject()
        param.addProperty("type", type)
        param.addProperty("appealStatus", appealStatus)
        param.addProperty("checkContent", checkContent)
        param.addProperty("rrid", rrid)
        param.addProperty("mid",mid)
        return mApiService.checkRunDetail(param)
    }
}
