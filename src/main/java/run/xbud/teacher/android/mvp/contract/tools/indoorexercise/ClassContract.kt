/*
 * Declares the model, view and presenter interfaces for a paged list screen. The model emits one
 * IEClassBean per page request as an RxJava Observable, and the presenter drives the view through
 * first-page, more-page, empty and error states.
 */
package run.xbud.teacher.android.mvp.contract.tools.indoorexercise

import android.os.Bundle

import io.reactivex.Observable

import java.util.ArrayList

import run.xbud.teacher.android.entity.tools.healthyrun.HRCommonBean
import run.xbud.teacher.android.entity.tools.indoorexercise.IEClassBean
import run.xbud.teacher.android.mvp.contract.IBasePresenter
import run.xbud.teacher.android.mvp.contract.ILoading

class ClassContract {

    interface IModel {
        fun getData(pageNum: Int, pageSize: Int, mid: Int, type: Int): Observable<IEClassBean>
    }

    interface IView : ILoading {
        fun showView(list: List<HRCommonBean>)

        fun showMoreItem()

        fun removeMoreItem()

        fun showFirstError(message: String)

        fun showMoreError(message: String)

        fun showExtraError()

        fun showMoreData(list: List<HRCommonBean>)

        fun showEmpty()
    }

    interface IPresenter : IBasePresenter {

        fun getMid(): Int

        fun initExtra(bundle: Bundle?)

        fun getData()

        fun loadMore()

        /**
         * Turns a fetched IEClassBean into the HRCommonBean rows that showView and showMoreData
         * take.
         */
        fun initList(bean: IEClassBean): ArrayList<HRCommonBean>

        fun onSaveInstanceState(outState: Bundle?)
    }
}
