/*
 * Declares the model, view and presenter interfaces for a course detail screen that fetches
 * CourseDetailBean items by cid and shows them, an empty state or an error.
 */
package run.xbud.teacher.android.mvp.contract.tools.naming

import android.os.Bundle

import io.reactivex.Observable

import run.xbud.teacher.android.entity.tools.naming.CourseDetailBean
import run.xbud.teacher.android.mvp.contract.IBasePresenter
import run.xbud.teacher.android.mvp.contract.ILoading

class NamingDetailContract {
    interface IModel {
        fun getCourseDetailList(cid: Int): Observable<List<CourseDetailBean>>
    }

    interface IView : ILoading {
        fun showData(list: List<CourseDetailBean>)
        fun showError(throwable: Throwable)
        fun showExtraError()
        fun showEmpty()
    }

    interface IPresenter : IBasePresenter {
        /**
         * These getters let the view read back the class name, student count, mid and cid that the
         * presenter holds.
         */
        fun getClassName(): String
        fun getStudentNum(): Int
        fun getMid(): Int
        fun getCid(): Int
        fun initExtra(bundle: Bundle?)
        fun getData()
        fun onSaveInstance(bundle: Bundle?)
    }
}
