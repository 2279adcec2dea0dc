package run.xbud.teacher.android.mvp.contract.mine

import io.reactivex.Observable

import run.xbud.teacher.android.mvp.contract.IBasePresenter
import run.xbud.teacher.android.mvp.contract.ILoading

class CheckPwdContract {

  /**
   * changeSuccess here means the password check passed, not that anything changed.
   */
  interface IView : ILoading {
    // 校验密码成功
    fun changeSuccess()
  }

  interface IModel {
    fun submitInfo(pwd: String) : Observable<String>
  }

  interface IPresenter : IBasePresenter {
    fun submitInfo(pwd: String)
  }
}
