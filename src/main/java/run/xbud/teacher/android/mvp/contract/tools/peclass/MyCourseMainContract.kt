/*
 * Declares the MVP contract for a course overview screen that needs no arguments. The presenter's
 * getData asks the model for one PECourseMainBean, and the view shows it, an empty state or an
 * error.
 */
package run.xbud.teacher.android.mvp.contract.tools.peclass

import io.reactivex.Observable
import run.xbud.teacher.android.entity.tools.peclass.PECourseMainBean
import run.xbud.teacher.android.mvp.contract.IBasePresenter
import run.xbud.teacher.android.mvp.contract.ILoading

class MyCourseMainContract {
    interface IView : ILoading {
        fun showEmpty()
        fun showError(error: String)
        fun showData(bean: PECourseMainBean)
    }

    interface IPresenter : IBasePresenter {
        fun getData()
    }

    interface IModel {
        fun getData(): Observable<PECourseMainBean>
    }
}
