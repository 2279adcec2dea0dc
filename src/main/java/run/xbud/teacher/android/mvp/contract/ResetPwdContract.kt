/*
 * Password-reset contract: the presenter's submitInfo takes only the new password, while the model
 * also needs phone and actionType, so the presenter has to hold those itself, from the Bundle it
 * gets in initExtra.
 */
package run.xbud.teacher.android.mvp.contract

import android.os.Bundle

import io.reactivex.Observable

class ResetPwdContract {

  interface IView : ILoading {
    // 设置boundle中需要用到的信息
    fun showExtra()
    // 重置用户登录密码完成
    fun startJump()
  }

  interface IModel {
    fun submitInfo(phone: String, pwd: String, actionType: Int): Observable<String>
  }

  interface IPresenter : IBasePresenter {
    // 初始化页面
    fun initExtra(bundle: Bundle?)
    /**
     * Takes a non-null Bundle, unlike several other contracts' onSaveInstanceState.
     */
    fun onSaveInstanceState(outState: Bundle)
    // 提交数据
    fun submitInfo(pwd: String)
  }
}
