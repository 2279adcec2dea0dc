/*
 * Declares the model, view and presenter interfaces for a screen that fetches NamingClassBean
 * items by classId and shows them, an empty state, a Throwable-based error or an extra error. The
 * presenter also supplies the title and takes Bundle arguments.
 */
package run.xbud.teacher.android.mvp.contract.tools.naming

import android.os.Bundle

import io.reactivex.Observable

import run.xbud.teacher.android.entity.tools.naming.NamingClassBean
import run.xbud.teacher.android.mvp.contract.IBasePresenter
import run.xbud.teacher.android.mvp.contract.ILoading

class NamingClassContract {
    interface IModel {
        fun getData(classId: Int): Observable<List<NamingClassBean>>
    }

    interface IView : ILoading {
        fun showView(list: List<NamingClassBean>)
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
