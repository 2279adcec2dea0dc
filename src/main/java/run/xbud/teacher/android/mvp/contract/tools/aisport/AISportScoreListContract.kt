/*
 * Sets the roles for a paged score list. The model fetches one page for each pageNum as an
 * Observable. The presenter passes each page to the view together with isFirst and goalId, and
 * uses loadMore to request the next page.
 */
package run.xbud.teacher.android.mvp.contract.tools.aisport

import android.os.Bundle
import io.reactivex.Observable
import run.xbud.teacher.android.entity.tools.aisport.AISportScoreBean
import run.xbud.teacher.android.mvp.contract.IBasePresenter
import run.xbud.teacher.android.mvp.contract.ILoading

class AISportScoreListContract {
    interface IView : ILoading {
        fun showEmpty()
        /**
         * isFirst lets this one showView method serve both the first load and the later pages
         * appended through loadMore.
         */
        fun showView(bean: AISportScoreBean, isFirst: Boolean, goalId: Int)
        fun showError(error: Throwable)
        fun showExtra()

        fun showMoreError()

        fun showMoreItem()

        fun removeMoreItem()
    }

    interface IPresenter : IBasePresenter {
        fun getData()
        fun getTitle(): String
        fun getHead(): String
        fun initExtra(bundle: Bundle?)
        fun loadMore()
        fun onSaveInstanceState(outState: Bundle?)
    }

    interface IModel {
        fun getScoreList(
            cId: Int,
            goalId: Int,
            mId: Int,
            pageNum: Int
        ): Observable<AISportScoreBean>
    }
}
