/*
 * Fetches notices by forwarding isTop unchanged to mApiService.getNotice. HomeMImpl calls the same
 * method with a fixed 1, while this class lets the caller choose.
 */
package run.xbud.teacher.android.mvp.model.home

import io.reactivex.Observable
import run.xbud.teacher.android.entity.home.NoticeListBean
import run.xbud.teacher.android.mvp.contract.home.NoticeListContract
import run.xbud.teacher.android.mvp.model.BaseMImpl

class NoticeListMImpl : BaseMImpl(), NoticeListContract.IModel {

    override fun getNotice(isTop: Int): Observable<List<NoticeListBean>> {
        return mApiService.getNotice(isTop)
    }

}
