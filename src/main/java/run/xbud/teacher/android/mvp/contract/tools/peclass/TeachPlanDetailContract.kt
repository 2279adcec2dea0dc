/*
 * Declares the MVP contract for showing one PETeachPlanBean, loaded by cid and classIndex after
 * the presenter restores them from a Bundle. The view shows the plan, an empty state or an error.
 */
package run.xbud.teacher.android.mvp.contract.tools.peclass

import android.os.Bundle
import io.reactivex.Observable
import run.xbud.teacher.android.entity.tools.peclass.PETeachPlanBean
import run.xbud.teacher.android.mvp.contract.IBasePresenter
import run.xbud.teacher.android.mvp.contract.ILoading

class TeachPlanDetailContract {
    interface IView : ILoading {
        fun showExtra()
        fun showData(bean: PETeachPlanBean)
        fun showEmpty()
        fun showError(error: String)
    }

    interface IPresenter : IBasePresenter {
        fun initExtra(bundle: Bundle?)
        fun onSaveInstanceState(outState: Bundle?)

        /**
         * getClassIndex exposes the index the presenter passes to the model's getData.
         */
        fun getClassIndex(): Int
        fun getData()
    }

    interface IModel {
        fun getData(cid: Int, classIndex: Int): Observable<PETeachPlanBean>
    }
}
