/*
 * Gathers three kinds of data, each from its own request. The requests fetch class data for a mid,
 * rootUnid and sid; the semester list for a rootUnid; and the AI sport target list for a sid. Each
 * request builds its own JSON body and returns mApiService's Observable, and nothing is shared
 * between them.
 */
package run.xbud.teacher.android.mvp.model.mine

import com.google.gson.JsonObject
import io.reactivex.Observable
import run.xbud.teacher.android.entity.mine.MyClassBean
import run.xbud.teacher.android.entity.mine.SemesterBean
import run.xbud.teacher.android.entity.tools.aisport.AISportTargetBean
import run.xbud.teacher.android.mvp.contract.mine.MyStudentContract
import run.xbud.teacher.android.mvp.model.BaseMImpl
import run.xbud.teacher.android.utils.GsonUtil

class MyStudentMImpl : BaseMImpl(), MyStudentContract.IModel {

    override fun getStudentList(mid: Int, rootUnid: Int, sid: Int): Observable<MyClassBean> {

        val param = JsonObject()
        param.addProperty("mid", mid)
        param.addProperty("rootUnid", rootUnid)
        param.addProperty("sid", sid)
        return mApiService.getClassData(param)

    }

    override fun requestSemesterList(rootUnid: Int): Observable<List<SemesterBean>> {
        val param = JsonObject()
        param.addProperty("rootUnid", rootUnid)
        return mApiService.getSemesterData(param)

    }

    override fun requestTargetList(sid: Int): Observable<List<AISportTargetBean>> {
        val param = JsonObject()
        // Builds the same body as AISportTargetMImpl.requestTargetList, wrapping sid through
        // GsonUtil, so a change to that request may need to be made in both places.
        param.add("sid", GsonUtil.getInstance().toJsonTree(sid))
        return mApiService.getAISportTargetList(param)
    }

}
