/*
 * Declares the MVP contract for a fragment listing PEProjectInfoBean items for one cid and gender,
 * both restored from a Bundle. The presenter loads the list through the model, and the view shows
 * it, an empty state or an error.
 */
package run.xbud.teacher.android.mvp.contract.tools.peclass

import android.os.Bundle
import io.reactivex.Observable
import run.xbud.teacher.android.entity.tools.peclass.PEProjectInfoBean
import run.xbud.teacher.android.mvp.contract.IBasePresenter
import run.xbud.teacher.android.mvp.contract.ILoading

class ProjectInfoFragmentContract {
    interface IView : ILoading {
        fun showExtra()
        fun showData(list: MutableList<PEProjectInfoBean>)
        fun showEmpty()
        fun showError(error: String)
    }

    interface IPresenter : IBasePresenter {
        fun initExtra(bundle: Bundle?)
        fun onSaveInstanceState(outState: Bundle?)

        /**
         * These read-only properties are the two values the model's getData takes, so other code
         * can read them from the presenter.
         */
        val gender: Int
        val cid: Int
        fun getData()
    }

    interface IModel {
        fun getData(cid: Int, gender: Int): Observable<MutableList<PEProjectInfoBean>>
    }
}
