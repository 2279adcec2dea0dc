/*
 * Declares the model, view and presenter interfaces for a course list that fetches CourseBean
 * items without arguments and shows the list, an empty state or an error message.
 */
package run.xbud.teacher.android.mvp.contract.tools.naming

import io.reactivex.Observable

import run.xbud.teacher.android.entity.tools.naming.CourseBean
import run.xbud.teacher.android.mvp.contract.IBasePresenter
import run.xbud.teacher.android.mvp.contract.ILoading

class CourseListContract {
    interface IModel {
        fun getData(): Observable<List<CourseBean>>
    }

    interface IView : ILoading {
        fun showData(list: List<CourseBean>)
        fun showEmpty()
        fun showError(error: String)
    }

    interface IPresenter : IBasePresenter {
        fun getData()
    }
}
