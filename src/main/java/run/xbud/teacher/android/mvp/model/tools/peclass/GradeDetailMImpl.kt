/*
 * Reads and writes one student's PE grades through the inherited API service. Loading passes cid,
 * uid and gender as separate arguments, while saving packs cid, uid and the grade list into one
 * JSON body.
 */
package run.xbud.teacher.android.mvp.model.tools.peclass

import com.google.gson.JsonObject

import io.reactivex.Observable

import run.xbud.teacher.android.entity.tools.peclass.PEGradeDetailBean
import run.xbud.teacher.android.entity.tools.peclass.PEGradeUploadBean
import run.xbud.teacher.android.mvp.contract.tools.peclass.GradeDetailContract
import run.xbud.teacher.android.mvp.model.BaseMImpl
import run.xbud.teacher.android.utils.GsonUtil

class GradeDetailMImpl :BaseMImpl(),GradeDetailContract.IModel {
    override fun getData(cid: Int, uid: Int, gender: Int): Observable<PEGradeDetailBean> {
        return mApiService.peStudentGrade(cid,uid,gender)
    }

    override fun saveGrade(cid: Int, uid: Int, list: MutableList<PEGradeUploadBean>): Observable<String> {
        val param = JsonObject()
        param.addProperty("cid",cid)
        param.addProperty("uid",uid)
        // The upload list is nested as a JSON array under "list", beside cid and uid.
        val jsonElement = GsonUtil.getInstance().toJsonTree(list)
        param.add("list",jsonElement)
        return mApiService.peUploadGrade(param)
    }
}
