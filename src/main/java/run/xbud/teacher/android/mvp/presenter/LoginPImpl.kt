/*
 * Logs a user in behind a captcha. goLogin builds a CaptchaHelper, and requestLogin runs only when
 * the captcha returns a non-empty validate token. It then sends the username, password, a fresh
 * UUID and that token to LoginMImpl. A successful response is stored through Utils.setUserInfo
 * before the view navigates, and failures show a toast.
 */
package run.xbud.teacher.android.mvp.presenter

import android.content.Context
import android.text.TextUtils

import com.netease.nis.captcha.Captcha
import com.netease.nis.captcha.CaptchaListener

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.UUID

import run.xbud.teacher.android.mvp.contract.LoginContract
import run.xbud.teacher.android.mvp.model.LoginMImpl
import run.xbud.teacher.android.network.ApiException
import run.xbud.teacher.android.utils.CaptchaHelper
import run.xbud.teacher.android.utils.ToastUtil
import run.xbud.teacher.android.utils.Utils

class LoginPImpl(view: LoginContract.IView):
    BasePImpl<LoginContract.IView, LoginContract.IModel>(), LoginContract.IPresenter{

    /**
     * Replaced on every goLogin call, so each login attempt carries its own UUID.
     */
    private var uuid = ""
    private var userName = ""
    private var password = ""

    init {
        mView = view
        mModel = LoginMImpl()
    }

    override fun goLogin(context: Context, userName: String, pwd: String) {
        uuid = UUID.randomUUID().toString()
        this.userName = userName
        password = pwd
        try {
            // the login request is only sent once the captcha has been validated
            val captchaHelper = CaptchaHelper(context, object : CaptchaListener {
                override fun onReady() {}
                override fun onValidate(result: String, validate: String, msg: String) {
                    if(!TextUtils.isEmpty(validate))
                        // userName here is the goLogin parameter, but password and uuid are read
                        // from the fields when validation fires, so they hold the values from the
                        // latest goLogin call.
                        requestLogin(userName, password, uuid, validate)
                    else {
                        // No toast is shown once mView is null.
                        if(mView == null)
                            return
                        ToastUtil.show("登录失败，请重试...")
                    }
                }
                override fun onError(code: Int, msg: String) {
                    if(mView == null)
                        return
                    ToastUtil.show("登录失败，请重试...")
                }
                override fun onClose(closeType: Captcha.CloseType) {}
            })
            captchaHelper.init()

        } catch (e: Exception){
            // A failure while building or initialising the captcha is only printed; no login
            // request is sent and the user sees no toast.
            e.printStackTrace()
        }
    }

    private fun requestLogin(userName: String, pwd: String, uuid: String, validate: String) {
        addSubscription(mModel.goLogin(userName, pwd, uuid, validate)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                // The loading dialog appears when the request is subscribed and is dismissed on
                // both the success and error paths.
                mView.showLoadingDialog()
            }.subscribe(
                {
                    Utils.setUserInfo(it)
                    mView.dismissLoadingDialog()
                    mView.gotoJump()
                },{
                    mView.dismissLoadingDialog()
                    // Other error types only close the dialog, without a message.
                    if(it is ApiException) {
                        ToastUtil.show(it.message)
                    }
                }
            ))
    }
}
