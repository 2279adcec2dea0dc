/*
 * Supplies two home data sources, a notice list and a run statistics header. Both call mApiService
 * directly without building a JSON body.
 */
package run.xbud.teacher.android.mvp.model.home

import io.reactivex.Observable
import run.xbud.teacher.android.entity.home.NoticeListBean
import run.xbud.teacher.android.entity.home.RunStatisticBean
import run.xbud.teacher.android.mvp.contract.home.HomeContract
import run.xbud.teacher.android.mvp.model.BaseMImpl

class HomeMImpl : BaseMImpl(), HomeContract.IModel {

    override fun getNotices(): Observable<List<NoticeListBean>>{
        // Passes a fixed 1 to getNotice, the same call NoticeListMImpl makes with a caller-chosen
        // isTop.
        return mApiService.getNotice(1)
    }

    override fun getHeaderData(): Observable<RunStatisticBean>{
        return mApiService.runStatistic()
    }
}
