/*
 * Fetches the detail of one indoor-exercise record by sending its indoorId as the only field to
 * getIERecordDetail.
 */
package run.xbud.teacher.android.mvp.model.tools.indoorexercise

import com.google.gson.JsonObject

import io.reactivex.Observable

import run.xbud.teacher.android.entity.tools.indoorexercise.IERecordDetailBean
import run.xbud.teacher.android.mvp.contract.tools.indoorexercise.IndoorExerciseDetailContract
import run.xbud.teacher.android.mvp.model.BaseMImpl

class IndoorExerciseDetailMImpl : BaseMImpl(), IndoorExerciseDetailContract.IModel {
    override fun getData(indoorId: Long): Observable<IERecordDetailBean> {
        val param = JsonObject()
        // Because indoorId is a Long, addProperty stores it as a JSON number without narrowing it
        // to Int.
        param.addProperty("indoorId", indoorId)
        return mApiService.getIERecordDetail(param)
    }
}
