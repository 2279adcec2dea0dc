/*
 * Sets the MVP roles for a tools list. The model returns the list and posts a module number with
 * an item id, both as Observables. The presenter calls the model, and the view renders the list.
 */
package run.xbud.teacher.android.mvp.contract.tools

import io.reactivex.Observable
import run.xbud.teacher.android.entity.tools.ToolsBean
import run.xbud.teacher.android.mvp.contract.IBasePresenter

class ToolsContract {
    interface IView {
        fun showView(list: List<ToolsBean>)
    }

    interface IPresenter : IBasePresenter {
        fun getData()

        fun postPvData(module: Int, itemId: String)
    }

    interface IModel {
        fun getList(): Observable<List<ToolsBean>>

        fun postPvData(module: Int, itemId: String): Observable<String>
    }
}
