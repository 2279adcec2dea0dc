/*
 * Declares the model, view and presenter interfaces for a detail screen that fetches one
 * IERecordDetailBean by a Long indoorId and shows it or an error, with presenter hooks for reading
 * arguments from a Bundle and saving into one.
 */
package run.xbud.teacher.android.mvp.contract.tools.indoorexercise

import android.os.Bundle

import io.reactivex.Observable

import run.xbud.teacher.android.entity.tools.indoorexercise.IERecordDetailBean
import run.xbud.teacher.android.mvp.contract.IBasePresenter
import run.xbud.teacher.android.mvp.contract.ILoading

class IndoorExerciseDetailContract {
    interface IModel {
        fun getData(indoorId: Long): Observable<IERecordDetailBean>
    }

    interface IView : ILoading {
        fun showView(bean: IERecordDetailBean)

        fun showExtraError()
    }

    interface IPresenter : IBasePresenter {
        fun initExtra(bundle: Bundle?)
        fun getData()
        fun onSaveInstance(bundle: Bundle?)
    }
}
