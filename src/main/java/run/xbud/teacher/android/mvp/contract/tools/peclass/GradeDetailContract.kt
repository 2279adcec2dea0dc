/*
 * Declares the MVP contract for viewing and editing the per-project grades of one uid within one
 * cid. The presenter reads its ids from a Bundle and loads a PEGradeDetailBean by cid, uid and
 * gender. The view shows it as PEProjectScoreBean rows, and saveGrade sends edits back as
 * PEGradeUploadBean items.
 */
package run.xbud.teacher.android.mvp.contract.tools.peclass

import android.os.Bundle
import io.reactivex.Observable
import run.xbud.teacher.android.entity.tools.peclass.PEGradeDetailBean
import run.xbud.teacher.android.entity.tools.peclass.PEGradeUploadBean
import run.xbud.teacher.android.entity.tools.peclass.PEProjectScoreBean
import run.xbud.teacher.android.mvp.contract.IBasePresenter
import run.xbud.teacher.android.mvp.contract.ILoading

class GradeDetailContract {
    interface IView : ILoading {
        fun showExtra()
        fun showData(list: List<PEProjectScoreBean>)
        fun showError(error: String)
        fun uploadSuccess()
    }

    interface IPresenter : IBasePresenter {
        fun initExtra(bundle: Bundle?)
        fun onSaveInstanceState(outState: Bundle?)

        /**
         * Both edit methods address a row by its position in the list last given to showData and
         * take the new number as a Double.
         */
        fun changeValue(position: Int, value: Double)
        fun changeScore(position: Int, value: Double)
        fun getData()
        fun saveGrade()
    }

    interface IModel {
        fun getData(cid: Int, uid: Int, gender: Int): Observable<PEGradeDetailBean>
        /**
         * The model returns Observable<String>; uploadSuccess and showError are the view callbacks
         * for the two outcomes.
         */
        fun saveGrade(cid: Int, uid: Int, list: MutableList<PEGradeUploadBean>): Observable<String>
    }
}
