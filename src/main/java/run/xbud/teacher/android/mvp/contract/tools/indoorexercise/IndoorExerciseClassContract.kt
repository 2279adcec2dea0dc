/*
 * Declares the model, view and presenter interfaces for a dated class record screen. The model
 * fetches a header bean and pages of IERecordBean for a date, id and type, and the view either
 * replaces its list, appends to it or clears it.
 */
package run.xbud.teacher.android.mvp.contract.tools.indoorexercise

import android.os.Bundle

import io.reactivex.Observable

import run.xbud.teacher.android.entity.tools.indoorexercise.IERecordBean
import run.xbud.teacher.android.entity.tools.indoorexercise.IESingleClassHeadBean
import run.xbud.teacher.android.mvp.contract.IBasePresenter
import run.xbud.teacher.android.mvp.contract.ILoading

class IndoorExerciseClassContract {

    interface IModel {
        /**
         * Here pageSize and pageNum come after the filters, in the reverse order from
         * ClassContract, so callers must pass the arguments in this order.
         */
        fun getData(date: String, id: Int, type: Int, pageSize: Int, pageNum: Int): Observable<List<IERecordBean>>

        fun getHeadInfo(date: String, id: Int, type: Int): Observable<IESingleClassHeadBean>
    }

    interface IView : ILoading {
        fun showList(list: List<IERecordBean>)

        fun addList(list: List<IERecordBean>)

        fun clearData()

        fun showHeadView(bean: IESingleClassHeadBean)

        fun showMoreItem()

        fun removeMoreItem()

        fun showExtraError()
    }

    interface IPresenter : IBasePresenter {

        fun getClassName(): String

        fun getTitle(): String

        fun setDate(date: String)

        fun initExtra(bundle: Bundle?)

        fun getData()

        fun requestData()

        fun loadMore()

        fun onSaveInstanceState(outState: Bundle?)
    }
}
