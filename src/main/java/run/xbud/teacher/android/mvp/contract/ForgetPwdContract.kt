/*
 * Groups the screen, data and presenter interfaces for phone-based password recovery: first a
 * verification code is requested, then the phone and code are submitted together through an RxJava
 * Observable of String.
 */
package run.xbud.teacher.android.mvp.contract

import io.reactivex.Observable

class ForgetPwdContract {

  interface IView {
    // 跳转到设置新密码页面
    fun startJump()
  }

  interface IModel {
    // 获取验证码
    fun getVerCode(phone: String) : Observable<String>
    // 提交数据
    fun submitInfo(phone: String, verCode: String) : Observable<String>
  }

  interface IPresenter : IBasePresenter {
    // 获取验证码
    fun getVerCode(phone: String)
    // 提交数据
    fun submit(phone: String, verCode: String)
  }
}
