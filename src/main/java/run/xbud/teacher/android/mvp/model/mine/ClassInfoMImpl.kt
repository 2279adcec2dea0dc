/*
 * Builds requests to page through one class's students and to take a student out, returning
 * mApiService's Observable for each.
 */
package run.xbud.teacher.android.mvp.model.mine

import com.google.gson.JsonObject
import io.reactivex.Observable
import run.xbud.teacher.android.entity.mine.ClassBean
import run.xbud.teacher.android.mvp.contract.mine.ClassInfoContract
import run.xbud.teacher.android.mvp.model.BaseMImpl

class ClassInfoMImpl : BaseMImpl(), ClassInfoContract.IModel {
    override fun getStudentList(cId: Int, sId: Int, mId: Int, pageNum: Int): Observable<ClassBean> {
        val param = JsonObject()
        param.addProperty("cid", cId)
        param.addProperty("sid", sId)
        param.addProperty("mid", mId)
        // Page size is fixed at 10, so only pageNum moves the caller through the list.
        param.addProperty("pageSize", 10)
        param.addProperty("pageNum", pageNum)
        return mApiService.getClassInfo(param)
    }

    override fun removeStudent(cId: Int, sId: Int, uId: Int): Observable<String> {
        val param = JsonObject()
        param.addProperty("cid", cId)
        param.addProperty("sid", sId)
        param.addProperty("uid", uId)
        // status is fixed at 1 for this call, while SearchStudentMImpl sends a caller-chosen
        // status to the same addOrRemoveStudent method.
        param.addProperty("status", 1)
        return mApiService.addOrRemoveStudent(param)
    }

}
