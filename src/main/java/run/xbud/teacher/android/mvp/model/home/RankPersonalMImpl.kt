/*
 * Builds JSON bodies for two ranking requests, a sorted rank list and a paged cheat list, and
 * returns mApiService's Observable for each.
 */
package run.xbud.teacher.android.mvp.model.home

import com.google.gson.JsonObject
import io.reactivex.Observable
import run.xbud.teacher.android.entity.home.RankBean
import run.xbud.teacher.android.entity.home.RankCheatBean
import run.xbud.teacher.android.mvp.contract.home.RankPersonalContract
import run.xbud.teacher.android.mvp.model.BaseMImpl

class RankPersonalMImpl : BaseMImpl(), RankPersonalContract.IModel {

    override fun getRankList(type: Int, sortType: Int, date: String?, gender: Int?): Observable<List<RankBean>> {
        val param = JsonObject()
        param.addProperty("type", type)
        param.addProperty("sortType", sortType)
        // date and gender are optional: a null value drops the key from the body instead of
        // sending null.
        date?.let { param.addProperty("date", it) }
        gender?.let { param.addProperty("gender", it) }
        return mApiService.getRankList(param)
    }

    override fun getRankCheatList(pageNum: Int, pageSize: Int): Observable<List<RankCheatBean>> {
        val param = JsonObject()
        // Unlike most paged models here, the page size comes from the caller rather than a fixed
        // value.
        param.addProperty("pageNum", pageNum)
        param.addProperty("pageSize", pageSize)
        return mApiService.getRankCheat(param)
    }
}
