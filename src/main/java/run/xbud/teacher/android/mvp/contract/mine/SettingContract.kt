/*
 * Logout contract: the model's logout returns an Observable of String, and the view has a single
 * logout callback.
 */
package run.xbud.teacher.android.mvp.contract.mine

import io.reactivex.Observable

import run.xbud.teacher.android.mvp.contract.IBasePresenter

class SettingContract {

  interface IView {
    // 退出登录成功
    fun logout()
  }

  interface IModel {
    fun logout(): Observable<String>
  }

  interface IPresenter : IBasePresenter {
    fun logout()
  }
}
