/*
 * Declares the model, view and presenter interfaces for a screen that loads one HRMainBean for a
 * given mid through an RxJava Observable and shows it, an empty state or an error.
 */
package run.xbud.teacher.android.mvp.contract.tools.indoorexercise

import android.os.Bundle

import io.reactivex.Observable

import run.xbud.teacher.android.entity.tools.healthyrun.HRMainBean
import run.xbud.teacher.android.mvp.contract.IBasePresenter
import run.xbud.teacher.android.mvp.contract.ILoading

class IndoorExerciseContract {
    interface IModel {
        fun getData(mid: Int): Observable<HRMainBean>
    }

    interface IView : ILoading {
        fun showView(bean: HRMainBean)

        fun showExtraError()

        fun showEmpty()
    }

    interface IPresenter : IBasePresenter {
        fun getMid(): Int
        fun initExtra(bundle: Bundle?)
        fun getData()
        fun onSaveInstance(bundle: Bundle?)
    }

}
