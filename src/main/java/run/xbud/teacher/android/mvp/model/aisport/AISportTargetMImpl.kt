/*
 * Requests AI sport targets, either one target by goalId or a list by sid, and returns the
 * Observable from mApiService for each.
 */
package run.xbud.teacher.android.mvp.model.aisport

import com.google.gson.JsonObject
import io.reactivex.Observable
import run.xbud.teacher.android.entity.tools.aisport.AISportTargetBean
import run.xbud.teacher.android.mvp.contract.tools.aisport.AISportTargetContract
import run.xbud.teacher.android.mvp.model.BaseMImpl
import run.xbud.teacher.android.utils.GsonUtil

class AISportTargetMImpl : BaseMImpl(), AISportTargetContract.IModel {

    override fun requestDetail(goalId: Int): Observable<AISportTargetBean> {
        val param = JsonObject()
        // The Int is turned into a JSON element through GsonUtil's shared instance and attached
        // with add, unlike the other models here, which call addProperty.
        param.add("goalId", GsonUtil.getInstance().toJsonTree(goalId))
        return mApiService.getAISportTargetDetail(param)
    }

    override fun requestTargetList(sid: Int): Observable<List<AISportTargetBean>> {
        val param = JsonObject()
        param.add("sid", GsonUtil.getInstance().toJsonTree(sid))
        return mApiService.getAISportTargetList(param)
    }
}
