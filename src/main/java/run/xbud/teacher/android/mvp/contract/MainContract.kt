/*
 * Update-check contract: the model yields an UpdateInfoBean, while the view's dialog takes
 * version, message, download URL, a force flag and package size as separate values.
 */
package run.xbud.teacher.android.mvp.contract

import io.reactivex.Observable

import run.xbud.teacher.android.entity.UpdateInfoBean

class MainContract {

  interface IView {
    fun showUpdateDialog(version: String, message: String, newUrl: String, isForce: Boolean, pkgSize: Double)
  }

  interface IPresenter : IBasePresenter {
    fun checkUpdate()
  }

  interface IModel {
    fun getUpdateData(): Observable<UpdateInfoBean>
  }
}
