/*
 * Sets the view, presenter and model roles for a screen that loads one HRMainBean by an integer
 * mid. The presenter can flatten that bean into a list of HRCommonBean rows and exposes mid and
 * sid. initExtra and onSaveInstanceState carry presenter state through a Bundle when the screen is
 * recreated.
 */
package run.xbud.teacher.android.mvp.contract.tools.aisport

import android.os.Bundle
import io.reactivex.Observable
import run.xbud.teacher.android.entity.tools.healthyrun.HRCommonBean
import run.xbud.teacher.android.entity.tools.healthyrun.HRMainBean
import run.xbud.teacher.android.mvp.contract.IBasePresenter
import run.xbud.teacher.android.mvp.contract.ILoading

class AISportMainContract {
    interface IView : ILoading {
        fun showView(bean: HRMainBean)
        fun showError(throwable: Throwable)
        fun showEmpty()
        fun showExtraError()
    }

    interface IPresenter : IBasePresenter {
        fun getData()
        fun editBean(bean: HRMainBean): ArrayList<HRCommonBean>
        fun getMid(): Int
        fun getSid(): Int
        fun initExtra(bundle: Bundle?)
        fun onSaveInstanceState(outState: Bundle)
    }

    interface IModel {
        fun getData(mid: Int): Observable<HRMainBean>
    }
}
