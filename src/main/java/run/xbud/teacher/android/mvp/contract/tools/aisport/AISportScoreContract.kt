/*
 * Sets only a view and a presenter for a score screen, with no model. The presenter requests a
 * target list and a class list and passes the results to the view. It saves and restores its state
 * through a Bundle.
 */
package run.xbud.teacher.android.mvp.contract.tools.aisport

import android.os.Bundle
import run.xbud.teacher.android.entity.mine.MyStudentHeadBean
import run.xbud.teacher.android.entity.tools.aisport.AISportTargetBean
import run.xbud.teacher.android.mvp.contract.IBasePresenter
import run.xbud.teacher.android.mvp.contract.ILoading

class AISportScoreContract {
    interface IView : ILoading {
        fun showView(list: List<MyStudentHeadBean>)
        fun showEmpty()
        fun showError(error: Throwable)
        fun showTarget(list: List<AISportTargetBean>)
        fun showExtra()
    }

    interface IPresenter : IBasePresenter {
        fun requestTargetList()
        /**
         * Every parameter has a default, -1 or an empty string. A call with no arguments therefore
         * sends those values.
         */
        fun requestClassList(
            sid: Int = -1,
            goalId: Int = -1,
            goalName: String = "",
            grades: String = ""
        )

        fun getMid(): Int
        fun initExtra(bundle: Bundle?)
        fun onSaveInstanceState(outState: Bundle)
    }
}
