/*
 * Turns the score-list arguments into a JSON body and returns the Observable that
 * mApiService.getAISportScoreList gives for it. No state is kept between calls, so each page needs
 * its own call.
 */
package run.xbud.teacher.android.mvp.model.aisport

import com.google.gson.JsonObject
import io.reactivex.Observable
import run.xbud.teacher.android.entity.tools.aisport.AISportScoreBean
import run.xbud.teacher.android.mvp.contract.tools.aisport.AISportScoreListContract
import run.xbud.teacher.android.mvp.model.BaseMImpl

class AIScoreMImpl : BaseMImpl(), AISportScoreListContract.IModel {

    override fun getScoreList(cId: Int, goalId: Int, mId: Int, pageNum: Int): Observable<AISportScoreBean> {
        val param = JsonObject()
        param.addProperty("cid", cId)
        param.addProperty("goalId", goalId)
        param.addProperty("mid", mId)
        // Page size is fixed at 10 here, so a caller moves through the results only by raising
        // pageNum.
        param.addProperty("pageSize", 10)
        param.addProperty("pageNum", pageNum)
        return mApiService.getAISportScoreList(param)
    }
}
