/*
 * Pages through indoor-exercise records for one uid and sid via getIERecord, the same endpoint
 * that IndoorExerciseClassMImpl calls with runTime and group fields instead.
 */
package run.xbud.teacher.android.mvp.model.tools.indoorexercise

import com.google.gson.JsonObject

import io.reactivex.Observable

import run.xbud.teacher.android.entity.tools.indoorexercise.IERecordBean
import run.xbud.teacher.android.mvp.contract.tools.indoorexercise.IndoorExerciseRecordContract
import run.xbud.teacher.android.mvp.model.BaseMImpl

class IndoorExerciseRecordMImpl : BaseMImpl(), IndoorExerciseRecordContract.IModel {
    override fun getRunHistory(
        pageNum: Int,
        pageSize: Int,
        uid: Int,
        sid: Int
    ): Observable<List<IERecordBean>> {
        val param = JsonObject()
        param.addProperty("pageSize",pageSize)
        param.addProperty("pageNum",pageNum)
        // Here uid and sid replace the runTime, classId and cid fields sent by the group view, and
        // the body carries only these two and the paging values.
        param.addProperty("uid",uid)
        param.addProperty("sid",sid)
        return mApiService.getIERecord(param)
    }
}
