/*
 * Login contract: the presenter receives a Context, user name and password, but the model call
 * also needs uuid and validate values, so the presenter must supply them before it can obtain the
 * UserInfo.
 */
package run.xbud.teacher.android.mvp.contract

import android.content.Context

import io.reactivex.Observable

import run.xbud.teacher.android.entity.UserInfo

class LoginContract {
  interface IView : ILoading {

    // 跳转到主页
    fun gotoJump()
  }

  interface IModel {
    fun goLogin(userName: String, pwd: String, uuid: String, validate: String): Observable<UserInfo>
  }

  interface IPresenter : IBasePresenter {
    fun goLogin(context: Context, userName: String, pwd: String)
  }
}
