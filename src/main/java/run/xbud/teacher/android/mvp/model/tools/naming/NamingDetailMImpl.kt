/*
 * Loads course detail entries. It wraps cid in a JSON body under the key "cid", sends it through
 * the inherited API service and returns the resulting Observable of CourseDetailBean lists.
 */
package run.xbud.teacher.android.mvp.model.tools.naming

import com.google.gson.JsonObject

import io.reactivex.Observable

import run.xbud.teacher.android.entity.tools.naming.CourseDetailBean
import run.xbud.teacher.android.mvp.contract.tools.naming.NamingDetailContract
import run.xbud.teacher.android.mvp.model.BaseMImpl

class NamingDetailMImpl : BaseMImpl(), NamingDetailContract.IModel {
    override fun getCourseDetailList(cid: Int): Observable<List<CourseDetailBean>> {
        val param = JsonObject()
        param.addProperty("cid", cid)
        return mApiService.getNamingDetailList(param)
    }
}
