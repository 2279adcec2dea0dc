/*
 * Declares the model, view and presenter interfaces for a course record list that is fetched
 * without arguments and shown as a list, an empty state or a Throwable-based error.
 */
package run.xbud.teacher.android.mvp.contract.tools.naming

import io.reactivex.Observable

import run.xbud.teacher.android.entity.tools.naming.CourseRecordBean
import run.xbud.teacher.android.mvp.contract.IBasePresenter
import run.xbud.teacher.android.mvp.contract.ILoading

class NamingRecordContract {
    interface IModel {
        fun getCourseRecordList(): Observable<List<CourseRecordBean>>
    }

    interface IView : ILoading {
        fun showData(list: List<CourseRecordBean>)
        fun showError(throwable: Throwable)
        fun showEmpty()
    }

    interface IPresenter : IBasePresenter {
        fun getData()
    }
}
