/*
 * Declares the model, view and presenter interfaces for a screen listing SemesterTargetBean items
 * that are fetched without arguments. The view gets the list, an empty state, a Throwable-based
 * error or an extra error, and the presenter supplies the title and handles Bundle arguments.
 */
package run.xbud.teacher.android.mvp.contract.tools.indoorexercise

import android.os.Bundle

import io.reactivex.Observable

import run.xbud.teacher.android.entity.SemesterTargetBean
import run.xbud.teacher.android.mvp.contract.IBasePresenter
import run.xbud.teacher.android.mvp.contract.ILoading

class IndoorExerciseTargetContract {
    interface IModel {
        fun getData(): Observable<List<SemesterTargetBean>>
    }

    interface IView : ILoading {
        fun showView(list: List<SemesterTargetBean>)
        fun showError(throwable: Throwable)
        fun showExtraError()
        fun showEmpty()
    }

    interface IPresenter : IBasePresenter {
        fun getTitle(): String
        fun initExtra(bundle: Bundle?)
        fun getData()
        fun onSaveInstance(bundle: Bundle?)
    }
}
