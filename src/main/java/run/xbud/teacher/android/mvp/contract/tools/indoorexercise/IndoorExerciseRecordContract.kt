/*
 * Declares the model, view and presenter interfaces for a paged record history. The model returns
 * one page of IERecordBean as an Observable for a given uid and sid, and the view keeps first-page
 * results, appended pages, the footer item, and empty and error states apart.
 */
package run.xbud.teacher.android.mvp.contract.tools.indoorexercise

import android.os.Bundle

import io.reactivex.Observable

import run.xbud.teacher.android.entity.tools.indoorexercise.IERecordBean
import run.xbud.teacher.android.mvp.contract.IBasePresenter
import run.xbud.teacher.android.mvp.contract.ILoading

class IndoorExerciseRecordContract {
    interface IModel {
        fun getRunHistory(pageNum: Int, pageSize: Int, uid: Int, sid: Int): Observable<List<IERecordBean>>
    }

    interface IView : ILoading {
        fun showView(list: List<IERecordBean>)
        fun showFirstError(message: String)
        fun showExtraError()
        fun showMoreItem()
        fun removeMoreItem()
        fun showEmpty()
        fun showMoreError(message: String)
        fun showMoreData(list: List<IERecordBean>)
    }

    interface IPresenter : IBasePresenter {
        fun initExtra(bundle: Bundle?)
        fun getData()
        fun onSaveInstanceState(outState: Bundle?)
        fun loadMore()
        fun refreshData()
    }
}
