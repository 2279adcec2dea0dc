/*
 * Builds requests for one indoor-exercise group on a given runTime. getData pages through the
 * group's records via getIERecord, and getHeadInfo fetches its header summary via
 * getIESingleClass. Both methods fill classId and cid from id and type in the same way, so a
 * screen that shows a header above its record list should pass the same date, id and type to both.
 */
package run.xbud.teacher.android.mvp.model.tools.indoorexercise

import com.google.gson.JsonObject

import io.reactivex.Observable

import run.xbud.teacher.android.entity.tools.indoorexercise.IERecordBean
import run.xbud.teacher.android.entity.tools.indoorexercise.IESingleClassHeadBean
import run.xbud.teacher.android.mvp.contract.tools.indoorexercise.IndoorExerciseClassContract
import run.xbud.teacher.android.mvp.model.BaseMImpl

class IndoorExerciseClassMImpl : BaseMImpl(), IndoorExerciseClassContract.IModel {


    override fun getData(
        date: String,
        id: Int,
        type: Int,
        pageSize: Int,
        pageNum: Int
    ): Observable<List<IERecordBean>> {
        val param = JsonObject()
        param.addProperty("runTime", date)
        // Follows the same rule as getHeadInfo: type 1 sets classId to id and cid to -1, type 2
        // swaps them, and any other type adds neither field.
        when (type) {
            1 -> {
                param.addProperty("classId", id)
                param.addProperty("cid", -1)
            }

            2 -> {
                param.addProperty("classId", -1)
                param.addProperty("cid", id)
            }
        }
        // Here pageSize and pageNum pass through unchanged, unlike the fixed page size of 10 in
        // AppealManageMImpl.
        param.addProperty("pageSize", pageSize)
        param.addProperty("pageNum", pageNum)
        return mApiService.getIERecord(param)
    }

    override fun getHeadInfo(
        date: String,
        id: Int,
        type: Int
    ): Observable<IESingleClassHeadBean> {
        val param = JsonObject()
        param.addProperty("runTime", date)
        when (type) {
            1 -> {
                param.addProperty("classId", id)
                param.addProperty("cid", -1)
            }

            2 -> {
                param.addProperty("classId", -1)
                param.addProperty("cid", id)
            }
        }
        return mApiService.getIESingleClass(param)
    }
}
