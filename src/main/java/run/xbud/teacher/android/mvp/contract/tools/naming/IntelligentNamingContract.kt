/*
 * Declares the model, view and presenter interfaces for a naming session. The model loads
 * IntelligentNamingBean items by crcid, looks up an unfinished session by cid, and starts and ends
 * sessions, each as an RxJava Observable, and the view reports each outcome.
 */
package run.xbud.teacher.android.mvp.contract.tools.naming

import android.os.Bundle

import io.reactivex.Observable

import run.xbud.teacher.android.entity.tools.naming.IntelligentNamingBean
import run.xbud.teacher.android.mvp.contract.IBasePresenter
import run.xbud.teacher.android.mvp.contract.ILoading

class IntelligentNamingContract {
    interface IModel {
        fun getData(crcid: Int): Observable<List<IntelligentNamingBean>>

        fun getUnFinishedNaming(cid: Int): Observable<Int>

        fun startNaming(cName: String, cid: Int, mid: Int, totalNum: Int): Observable<Int>

        fun endNaming(crcid: Int): Observable<String>
    }

    interface IView : ILoading {
        fun showView(list: List<IntelligentNamingBean>)
        fun showErrorView(message: String)
        fun showExtraError()
        fun startNamingSuccess()
        fun endNamingSuccess()
        fun showNameView()
    }

    interface IPresenter : IBasePresenter {
        fun getTotalNum(): Int
        fun isCalling(): Boolean
        fun getData()

        fun initExtra(bundle: Bundle?)

        fun getUnFinishedNaming()

        fun startNaming()

        /**
         * These lifecycle hooks are to be forwarded from the host screen, so the presenter can
         * react when the screen pauses and resumes.
         */
        fun onPause()

        fun onResume()

        fun onSaveInstanceState(outState: Bundle)

        fun endNaming()
    }
}
