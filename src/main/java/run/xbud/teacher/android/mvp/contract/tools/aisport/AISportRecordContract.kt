/*
 * Sets the roles for a paged record list that also has a record detail view and a pass or fail
 * status update. The model issues each request as an Observable. The view receives list pages, the
 * detail, a reason layout and paging-footer signals.
 */
package run.xbud.teacher.android.mvp.contract.tools.aisport

import android.os.Bundle
import io.reactivex.Observable
import run.xbud.teacher.android.entity.tools.aisport.AISportRecordDetailBean
import run.xbud.teacher.android.entity.tools.aisport.AISportSingleClassBean
import run.xbud.teacher.android.mvp.contract.IBasePresenter
import run.xbud.teacher.android.mvp.contract.ILoading

class AISportRecordContract {
    interface IView : ILoading {
        fun showExtraError()
        /**
         * showView and the callbacks below it have empty default bodies, so an IView
         * implementation only overrides the ones its screen uses. showExtraError has no body and
         * must always be implemented.
         */
        fun showView(bean: AISportSingleClassBean, sid: Int, isFirst: Boolean) {}
        fun showMoreError() {}
        fun showMoreItem() {}
        fun removeMoreItem() {}
        fun showReasonLayout(statusText: String) {}
        fun showDetail(bean: AISportRecordDetailBean) {}
    }

    interface IPresenter : IBasePresenter {
        fun requestDetail()
        /**
         * A caller that leaves out date passes an empty string. An overriding implementation
         * inherits this default and cannot declare a different one.
         */
        fun requestRecordList(date: String = "")
        fun initExtra(bundle: Bundle?)
        fun onSaveInstanceState(outState: Bundle?)
        fun loadMore()
        fun isNormal(): Boolean
        fun requestUpdateStatus(isPass: Boolean, reason: String?)
        fun getTitle(): String
        fun getTags(): String
    }

    interface IModel {
        fun requestDetail(recordId: Int, uid: Int, sid: Int): Observable<AISportRecordDetailBean>
        fun requestRecordList(
            sid: Int,
            sportTime: String,
            id: Int,
            type: Int,
            pageNum: Int
        ): Observable<AISportSingleClassBean>

        fun requestUpdateStatus(recordId: Int, status: Int, reason: String?): Observable<String>
    }
}
