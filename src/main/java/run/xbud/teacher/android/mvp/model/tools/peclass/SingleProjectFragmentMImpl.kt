/*
 * Reads and uploads scores for one PE project through the inherited API service. Loading passes
 * plain arguments, while saving builds a JSON body that nests the score list.
 */
package run.xbud.teacher.android.mvp.model.tools.peclass

import com.google.gson.JsonObject

import io.reactivex.Observable

import run.xbud.teacher.android.entity.tools.peclass.PESingleProjectBean
import run.xbud.teacher.android.entity.tools.peclass.PESingleProjectUploadBean
import run.xbud.teacher.android.mvp.contract.tools.peclass.SingleProjectFragmentContract
import run.xbud.teacher.android.mvp.model.BaseMImpl
import run.xbud.teacher.android.utils.GsonUtil

class SingleProjectFragmentMImpl :BaseMImpl(),SingleProjectFragmentContract.IModel {
    override fun getData(cid: Int, gender: Int, projectId: Int, finish: Int): Observable<PESingleProjectBean> {
        // Every request sends two fixed arguments, 100 then 1, after finish, so callers cannot
        // change them.
        return mApiService.peSingleProjectData(cid,gender,projectId,finish,100,1)
    }

    override fun saveScore(cid: Int, projectId: Int, list: MutableList<PESingleProjectUploadBean>): Observable<String> {
        val param = JsonObject()
        param.addProperty("cid",cid)
        param.addProperty("projectId",projectId)
        // The scores are nested as a JSON array under "list", beside cid and projectId.
        val jsonElement = GsonUtil.getInstance().toJsonTree(list)
        param.add("list",jsonElement)
        return mApiService.peUploadProjectGrade(param)

    }
}
