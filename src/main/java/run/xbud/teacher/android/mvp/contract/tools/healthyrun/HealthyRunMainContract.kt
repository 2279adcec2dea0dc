/*
 * Sets the roles for a main screen that loads an HRMainBean by mid. The presenter can turn the
 * bean into HRCommonBean rows, and it exposes the mid and a list of cid values.
 */
package run.xbud.teacher.android.mvp.contract.tools.healthyrun

import android.os.Bundle
import io.reactivex.Observable
import run.xbud.teacher.android.entity.tools.healthyrun.HRCommonBean
import run.xbud.teacher.android.entity.tools.healthyrun.HRMainBean
import run.xbud.teacher.android.mvp.contract.IBasePresenter
import run.xbud.teacher.android.mvp.contract.ILoading

class HealthyRunMainContract {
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
        fun getCidList(): ArrayList<Int>
        fun initExtra(bundle: Bundle?)
        /**
         * This contract names the method onSaveInstance, while the sibling contracts use
         * onSaveInstanceState. A shared call site must use this name here.
         */
        fun onSaveInstance(bundle: Bundle?)
    }

    interface IModel {
        fun getData(mid: Int): Observable<HRMainBean>
    }
}
