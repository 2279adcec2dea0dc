/*
 * Password-check contract: the entered password goes to the model as one String, and besides
 * ILoading's dialog calls, the view has only a success callback.
 */
package run.xbud.teacher.android.mvp.contract.mine

import io.reactivex.Observable

import run.xbud.teacher.android.mvp.contract.IBasePresenter
import run.xbud.teacher.android.mvp.contract.ILoading

class CheckPwdContract {

  interface IView : ILoading {
    // 校验密码成功
    fun checkSuccess()
  }

  interface IModel {
    fun submitInfo(pwd: String) : Observable<String>
  }

  interface IPresenter : IBasePresenter {
    fun submitInfo(pwd: String)
  }
}
