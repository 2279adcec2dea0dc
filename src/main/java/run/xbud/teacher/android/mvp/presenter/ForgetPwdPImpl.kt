/*
 * Drives the forgot-password screen: it asks ForgetPwdMImpl for a verification code, then submits
 * the phone and code. Each request runs on the io scheduler, reports on the Android main thread
 * and is registered through addSubscription. Only an ApiException produces a toast; other errors
 * are dropped.
 */
package run.xbud.teacher.android.mvp.presenter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import run.xbud.teacher.android.mvp.contract.ForgetPwdContract
import run.xbud.teacher.android.mvp.model.ForgetPwdMImpl
import run.xbud.teacher.android.network.ApiException
import run.xbud.teacher.android.utils.ToastUtil

class ForgetPwdPImpl(view: ForgetPwdContract.IView):
    BasePImpl<ForgetPwdContract.IView, ForgetPwdContract
    .IModel>(), ForgetPwdContract.IPresenter{

    init {
        mView = view
        mModel = ForgetPwdMImpl()
    }

    override fun getVerCode(phone: String) {
        // A successful code request changes nothing on screen; the empty success lambda just
        // consumes the result.
        addSubscription(mModel.getVerCode(phone)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({

            },{ throwable ->
            if(throwable is ApiException) {
                ToastUtil.show(throwable.message)
            }
        }))
    }

    override fun submit(phone: String, verCode: String) {
        addSubscription(mModel.submitInfo(phone, verCode)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The view moves on only after the server accepts the phone and code pair.
                mView.startJump()
            },{ throwable ->
                if(throwable is ApiException) {
                    ToastUtil.show(throwable.message)
                }
            }))
    }
}
