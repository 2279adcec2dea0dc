/*
 * Phone-change contract in two steps: a code is requested for the phone, then phone and code are
 * submitted together. Besides ILoading's dialog calls, the view has only a success callback.
 */
package run.xbud.teacher.android.mvp.contract.mine

import io.reactivex.Observable

import run.xbud.teacher.android.mvp.contract.IBasePresenter
import run.xbud.teacher.android.mvp.contract.ILoading

class ChangePhoneNumContract {

  interface IView : ILoading {
    // 修改手机号码成功
    fun changeSuccess()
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
    fun submitInfo(phone: String, verCode: String)
  }
}
