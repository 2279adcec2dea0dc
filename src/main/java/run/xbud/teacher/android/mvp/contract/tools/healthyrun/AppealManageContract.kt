/*
 * Sets the roles for a paged appeal list. The model fetches one page for a list of cid values and
 * a pageNum. The presenter drives the loading through getData, refresh and loadMore, and saves its
 * state through a Bundle.
 */
package run.xbud.teacher.android.mvp.contract.tools.healthyrun

import android.os.Bundle
import io.reactivex.Observable
import run.xbud.teacher.android.entity.tools.healthyrun.HRAppealManageBean
import run.xbud.teacher.android.mvp.contract.IBasePresenter
import run.xbud.teacher.android.mvp.contract.ILoading

class AppealManageContract {
    interface IView : ILoading {
        fun showView(list: List<HRAppealManageBean>, isFirst: Boolean)
        fun showError(throwable: Throwable)
        fun showEmpty()
        fun showExtraError()
        fun showMoreError()
        fun showMoreItem()
        fun removeMoreItem()
    }

    interface IPresenter : IBasePresenter {
        fun getData()
        fun refresh()
        fun getMid(): Int
        fun initExtra(bundle: Bundle?)
        fun onSaveInstanceState(outState: Bundle?)
        fun loadMore()
    }

    interface IModel {
        /**
         * cid is a list, so one request covers several ids at once.
         */
        fun getData(cid: ArrayList<Int>, pageNum: Int): Observable<List<HRAppealManageBean>>
    }
}
