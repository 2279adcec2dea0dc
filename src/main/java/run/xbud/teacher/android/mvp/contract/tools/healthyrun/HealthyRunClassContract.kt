/*
 * Sets the roles for a single-class view. The model fetches an HRSingleClassBean for a date, an id
 * and a type. The presenter exposes setDate, getMid, getType and a title, and saves its state
 * through a Bundle.
 */
package run.xbud.teacher.android.mvp.contract.tools.healthyrun

import android.os.Bundle
import io.reactivex.Observable
import run.xbud.teacher.android.entity.tools.healthyrun.HRSingleClassBean
import run.xbud.teacher.android.mvp.contract.IBasePresenter
import run.xbud.teacher.android.mvp.contract.ILoading

class HealthyRunClassContract {
    interface IView : ILoading {
        fun showView(bean: HRSingleClassBean)
        fun showExtraError()
    }

    interface IPresenter : IBasePresenter {
        fun getData()
        fun getMid(): Int
        fun getTitle(): String
        fun initExtra(bundle: Bundle?)
        fun onSaveInstanceState(outState: Bundle?)
        fun setDate(date: String)
        fun getType():Int
    }

    interface IModel {
        fun getData(date: String, id: Int, type: Int): Observable<HRSingleClassBean>
    }
}
