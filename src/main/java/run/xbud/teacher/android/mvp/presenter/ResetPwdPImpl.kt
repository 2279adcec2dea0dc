/*
 * Resets a password. The phone number and a type come from the screen's Bundle, and the new
 * password is AES-encrypted before ResetPwdMImpl sends it. initExtra has to run before submitInfo,
 * because the request needs mPhone. On success the stored user info is marked as no longer needing
 * a password change.
 */
package run.xbud.teacher.android.mvp.presenter

import android.os.Bundle

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import run.xbud.teacher.android.R
import run.xbud.teacher.android.XBUDApplication
import run.xbud.teacher.android.mvp.contract.ResetPwdContract
import run.xbud.teacher.android.mvp.model.ResetPwdMImpl
import run.xbud.teacher.android.network.ApiException
import run.xbud.teacher.android.utils.AESUtils
import run.xbud.teacher.android.utils.ToastUtil
import run.xbud.teacher.android.utils.Utils

class ResetPwdPImpl(view: ResetPwdContract.IView): BasePImpl<ResetPwdContract.IView,
        ResetPwdContract.IModel>(), ResetPwdContract.IPresenter{

    private var mPhone: String? = null
    private var mType = 0

    init {
        mView = view
        mModel = ResetPwdMImpl()
    }

    override fun initExtra(bundle: Bundle?) {
        if(bundle != null){
            mPhone = bundle.getString("extra_phone")
            // A missing type key leaves mType at -1.
            mType = bundle.getInt("extra_type", -1)
        } else {
            // Without a bundle no fields are set; the view's showExtra handles that case.
            mView.showExtra()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // These are the same keys initExtra reads, so passing this state back to initExtra
        // restores the phone and type.
        outState.putString("extra_phone", mPhone)
        outState.putInt("extra_type", mType)
    }

    override fun submitInfo(pwd: String) {
        try {
            // the encryption key is the md5_key resource without its first character
            val md5Key = XBUDApplication.instance.getString(R.string.md5_key)
            val signPwd = AESUtils.getInstance().encrypt(pwd, md5Key.substring(1))
            // If mPhone is still null, the !! throws here and the catch below prints it, so no
            // request is made and no dialog is shown.
            addSubscription(mModel.submitInfo(mPhone!!, signPwd, mType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    mView.showLoadingDialog()
                }.subscribe({

                    mView.dismissLoadingDialog()
                    val userInfo = Utils.getUserInfo()
                    // The flag is cleared only when user info is already stored; the view
                    // navigates either way.
                    if(userInfo != null) {
                        userInfo.needChangePwd = false
                        Utils.setUserInfo(userInfo)
                    }
                    mView.startJump()
                },{ throwable ->
                    mView.dismissLoadingDialog()
                    // Other error types just close the dialog silently.
                    if (throwable is ApiException) {
                        ToastUtil.show(throwable.message)
                    }
                }))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
