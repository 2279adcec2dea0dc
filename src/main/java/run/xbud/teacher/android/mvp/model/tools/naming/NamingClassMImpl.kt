/*
 * Loads the student list of one class. It puts classId into a JSON body under the same key, posts
 * it through the inherited API service and returns that Observable as is.
 */
package run.xbud.teacher.android.mvp.model.tools.naming

import com.google.gson.JsonObject

import io.reactivex.Observable

import run.xbud.teacher.android.entity.tools.naming.NamingClassBean
import run.xbud.teacher.android.mvp.contract.tools.naming.NamingClassContract
import run.xbud.teacher.android.mvp.model.BaseMImpl

class NamingClassMImpl : BaseMImpl(), NamingClassContract.IModel {
    override fun getData(classId: Int): Observable<List<NamingClassBean>> {
        val param = JsonObject()
        param.addProperty("classId", classId)
        return mApiService.getNamingClassStuList(param)
    }
}
