/*
 * Builds requests to search students by keyword and to add or remove a student, returning
 * mApiService's Observable for each.
 */
package run.xbud.teacher.android.mvp.model.mine

import com.google.gson.JsonObject
import io.reactivex.Observable
import run.xbud.teacher.android.entity.mine.ClassInfoBean
import run.xbud.teacher.android.mvp.contract.mine.SearchStudentContract
import run.xbud.teacher.android.mvp.model.BaseMImpl

class SearchStudentMImpl : BaseMImpl(), SearchStudentContract.IModel {

    override fun addOrDeleteStudent(cId: Int, sId: Int, uId: Int, status: Int): Observable<String> {
        val param = JsonObject()
        param.addProperty("cid", cId)
        param.addProperty("sid", sId)
        param.addProperty("uid", uId)
        // status is passed through unchanged, so the caller picks it. ClassInfoMImpl sends a fixed
        // 1 to the same call.
        param.addProperty("status", status)

        return mApiService.addOrRemoveStudent(param)
    }

    override fun search(keyword: String, sid: Int, cId: Int): Observable<List<ClassInfoBean>> {
        val param = JsonObject()
        // keyword is sent exactly as given, with no trimming or empty check here.
        param.addProperty("keyword", keyword)
        param.addProperty("sid", sid)
        param.addProperty("cid", cId)
        return mApiService.searchStudent(param)
    }
}
