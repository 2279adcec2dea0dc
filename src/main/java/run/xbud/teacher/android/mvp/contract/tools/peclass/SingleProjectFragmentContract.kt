/*
 * Declares the MVP contract for entering and saving scores for one project. The presenter restores
 * cid, gender and projectId from a Bundle and loads PESingleProjectBean rows. It edits values by
 * row position, filters the rows by keyword, and saves them as PESingleProjectUploadBean items.
 */
package run.xbud.teacher.android.mvp.contract.tools.peclass

import android.os.Bundle
import io.reactivex.Observable
import run.xbud.teacher.android.entity.tools.peclass.PESingleProjectBean
import run.xbud.teacher.android.entity.tools.peclass.PESingleProjectListBean
import run.xbud.teacher.android.entity.tools.peclass.PESingleProjectUploadBean
import run.xbud.teacher.android.mvp.contract.IBasePresenter
import run.xbud.teacher.android.mvp.contract.ILoading

class SingleProjectFragmentContract {
    interface IView : ILoading {
        fun showExtra()
        fun showData(list: MutableList<PESingleProjectListBean>)
        fun saveSuccess()
        fun showEmpty()
        fun showError(error: String)
    }

    interface IPresenter : IBasePresenter {
        fun initExtra(bundle: Bundle?)
        fun onSaveInstanceState(outState: Bundle?)

        fun changeValue(pos: Int, data: Double)
        /**
         * Only finish is passed in; cid, gender and projectId, which the model also needs, must
         * already be held by the presenter, so initExtra has to run first.
         */
        fun getData(finish: Int)
        fun saveScore()
        fun searchStudent(keyword: String)
        fun clearSearch()

        /**
         * These getters let the view ask the presenter for the unit, score type and decimal count
         * instead of keeping them itself.
         */
        fun getUnit(): String
        fun getScoreType(): Int
        fun getDecimalCount(): Int
    }

    interface IModel {
        fun getData(cid: Int, gender: Int, projectId: Int, finish: Int): Observable<PESingleProjectBean>
        fun saveScore(cid: Int, projectId: Int, list: MutableList<PESingleProjectUploadBean>): Observable<String>
    }
}
