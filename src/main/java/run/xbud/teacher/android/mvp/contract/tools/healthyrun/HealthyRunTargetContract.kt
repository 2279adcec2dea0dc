/*
 * Sets the roles for a campus list. The model fetches the HRCampusBean list as one Observable with
 * no arguments. The view shows the list, an empty state or an error.
 */
package run.xbud.teacher.android.mvp.contract.tools.healthyrun

import io.reactivex.Observable
import run.xbud.teacher.android.entity.tools.healthyrun.HRCampusBean
import run.xbud.teacher.android.mvp.contract.IBasePresenter
import run.xbud.teacher.android.mvp.contract.ILoading

class HealthyRunTargetContract {
    interface IView : ILoading {
        fun showError(throwable: Throwable)
        fun showEmpty()
        fun showView(list: List<HRCampusBean>)
    }

    interface IPresenter : IBasePresenter {
        fun getData()
    }

    interface IModel {
        fun getData(): Observable<List<HRCampusBean>>
    }
}
