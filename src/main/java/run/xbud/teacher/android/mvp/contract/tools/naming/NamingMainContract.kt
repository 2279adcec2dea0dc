/*
 * Declares the model, view and presenter interfaces for a screen that loads one NamingMainBean for
 * a mid and shows it, an empty state or an error.
 */
package run.xbud.teacher.android.mvp.contract.tools.naming

import android.os.Bundle

import io.reactivex.Observable

import java.util.ArrayList

import run.xbud.teacher.android.entity.tools.naming.NamingCommonBean
import run.xbud.teacher.android.entity.tools.naming.NamingMainBean
import run.xbud.teacher.android.mvp.contract.IBasePresenter
import run.xbud.teacher.android.mvp.contract.ILoading

class NamingMainContract {
    interface IModel {
        fun getData(mid: Int): Observable<NamingMainBean>
    }

    interface IView : ILoading {
        fun showView(bean: NamingMainBean)
        fun showError(error: Throwable)
        fun showExtraError()
        fun showEmpty()
    }

    interface IPresenter : IBasePresenter {
        fun getMid(): Int
        fun initExtra(bundle: Bundle?)
        fun getData()
        fun onSaveInstance(bundle: Bundle?)
        /**
         * Converts a fetched NamingMainBean into an ArrayList of NamingCommonBean rows for
         * display.
         */
        fun editBean(bean: NamingMainBean): ArrayList<NamingCommonBean>
    }
}
