/*
 * Fetches one notice's detail by passing noticeId straight to mApiService.getNoticeDetail and
 * returning its Observable. No JSON body is built and no state is kept.
 */
package run.xbud.teacher.android.mvp.model.home

import io.reactivex.Observable
import run.xbud.teacher.android.entity.home.NoticeDetailBean
import run.xbud.teacher.android.mvp.contract.home.NoticeDetailContract
import run.xbud.teacher.android.mvp.model.BaseMImpl

class NoticeDetailMImpl : BaseMImpl(), NoticeDetailContract.IModel {

    override fun getNotice(noticeId: Int): Observable<NoticeDetailBean> {
        return mApiService.getNoticeDetail(noticeId)
    }
}
