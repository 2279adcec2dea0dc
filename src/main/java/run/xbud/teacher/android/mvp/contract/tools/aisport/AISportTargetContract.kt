/*
 * Sets the roles for a target detail screen. The model fetches the target list by sid and a single
 * target by goalId, both as Observables. The view receives the detail already split into separate
 * display strings.
 */
package run.xbud.teacher.android.mvp.contract.tools.aisport

import android.os.Bundle
import io.reactivex.Observable
import run.xbud.teacher.android.entity.tools.aisport.AISportTargetBean
import run.xbud.teacher.android.mvp.contract.IBasePresenter
import run.xbud.teacher.android.mvp.contract.ILoading

class AISportTargetContract {
    interface IView : ILoading {
        fun showView(
            goalName: String,
            date: String,
            weekday: String,
            target: String,
            maleAction: String,
            femaleAction: String,
            campus: String,
            grades: String
        )

        fun showError(throwable: Throwable)
        fun showEmpty()
        fun showTarget(list: List<AISportTargetBean>)
    }

    interface IPresenter : IBasePresenter {
        /**
         * goalId defaults to null, so a call with no argument passes null and leaves the
         * implementation to choose which target to load.
         */
        fun requestDetail(goalId: Int? = null)
        fun requestTargetList()
        fun initExtra(bundle: Bundle?)
        fun onSaveInstanceState(outState: Bundle)
    }

    interface IModel {
        fun requestTargetList(sid: Int): Observable<List<AISportTargetBean>>
        fun requestDetail(goalId: Int): Observable<AISportTargetBean>
    }
}
