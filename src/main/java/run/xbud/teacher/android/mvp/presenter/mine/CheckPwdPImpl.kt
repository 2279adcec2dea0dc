/*
 * Encrypts the password the user entered with AES and sends it through the model to be checked.
 * The key is a string resource. The request runs on the RxJava IO scheduler and reports back on
 * the Android main thread. The view shows a loading dialog on subscribe and hides it on either
 * outcome. It is told checkSuccess only when the request succeeds.
 */
package run.xbud.teacher.android.mvp.presenter.mine

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import run.xbud.teacher.android.R
import run.xbud.teacher.android.XBUDApplication
import run.xbud.teacher.android.mvp.contract.mine.CheckPwdContract
import run.xbud.teacher.android.mvp.model.mine.CheckPwdMImpl
import run.xbud.teacher.android.mvp.presenter.BasePImpl
import run.xbud.teacher.android.network.ApiException
import run.xbud.teacher.android.utils.AESUtils
import run.xbud.teacher.android.utils.ToastUtil

class CheckPwdPImpl(view: CheckPwdContract.IView) :
    BasePImpl<CheckPwdContract.IView, CheckPwdContract.IModel>(),
    CheckPwdContract.IPresenter {

    init {
        mView = view
        mModel = CheckPwdMImpl()
    }

    override fun submitInfo(pwd: String) {
        val md5Key = XBUDApplication.instance.getString(R.string.md5_key)
        try {
            // The key is the md5_key resource without its first character. Any exception from
            // reading the key or encrypting lands in the catch below, including a null result
            // reaching the !!. In that case no request is sent and the view gets no callback.
            val signPwd = AESUtils.getInstance().encrypt(pwd, md5Key.substring(1))
            addSubscription(mModel.submitInfo(signPwd!!)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { _ -> mView.showLoadingDialog() }
                .subscribe(
                    {
                        mView.dismissLoadingDialog()
                        mView.checkSuccess()
                    },
                    { throwable ->
                        mView.dismissLoadingDialog()
                        // Only an ApiException message is toasted. Any other failure just closes
                        // the dialog.
                        if (throwable is ApiException) {
                            ToastUtil.show(throwable.message)
                        }
                    }))
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
