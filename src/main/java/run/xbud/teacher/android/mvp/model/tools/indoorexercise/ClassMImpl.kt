/*
 * Builds a paged request with pageSize, pageNum and mid, then picks the endpoint by type.
 */
package run.xbud.teacher.android.mvp.model.tools.indoorexercise

import com.google.gson.JsonObject

import io.reactivex.Observable

import run.xbud.teacher.android.entity.tools.indoorexercise.IEClassBean
import run.xbud.teacher.android.mvp.contract.tools.indoorexercise.ClassContract
import run.xbud.teacher.android.mvp.model.BaseMImpl

class ClassMImpl : BaseMImpl(), ClassContract.IModel {
    override fun getData(
        pageNum: Int,
        pageSize: Int,
        mid: Int,
        type: Int
    ): Observable<IEClassBean> {
        val param = JsonObject()
        param.addProperty("pageSize", pageSize)
        param.addProperty("pageNum", pageNum)
        param.addProperty("mid", mid)
        // Only type 1 goes to getClassList. Every other value, including 0 or 2, falls through to
        // getCourseList with the same body.
        return if (type == 1) {
            mApiService.getClassList(param)
        } else {
            mApiService.getCourseList(param)
        }
    }
}
