/*
 * Declares the model, view and presenter interfaces for taking attendance. The model loads
 * AttendanceBean items by cId and crcid and saves an AttendanceSaveBean, and the view reports the
 * save result and shows a confirm dialog.
 */
package run.xbud.teacher.android.mvp.contract.tools.naming

import android.os.Bundle

import io.reactivex.Observable

import run.xbud.teacher.android.entity.request.AttendanceSaveBean
import run.xbud.teacher.android.entity.tools.naming.AttendanceBean
import run.xbud.teacher.android.mvp.contract.IBasePresenter

class RollCallContract {
    interface IModel {
        fun getData(cId: Int, crcid: Int): Observable<List<AttendanceBean>>

        fun saveData(bean: AttendanceSaveBean): Observable<String>
    }

    /**
     * Unlike the other views, this one does not extend ILoading and declares its own showLoading
     * instead.
     */
    interface IView {
        fun showData(list: List<AttendanceBean>)
        fun showError(error: String)
        fun showExtraError()
        fun showEmpty()
        fun showSaveStatus(success: Boolean)
        fun showConfirmDialog()
        fun showLoading()
    }

    interface IPresenter : IBasePresenter {
        fun getData()
        val title: String
        val type: Int
        fun setDataAndUpload(list: List<AttendanceBean>)
        fun uploadData(list: List<AttendanceBean>)
        fun initExtra(bundle: Bundle?)
        fun onSaveInstanceState(outState: Bundle)
    }
}
