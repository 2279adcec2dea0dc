/*
 * Changes the account phone number in two server calls: first a verification code is requested for
 * a number, then the number is submitted with that code. Only the submit shows a loading dialog.
 * On success it saves the new phone into the stored user info before telling the view. Both calls
 * run on an IO thread and report on the main thread.
 */
package run.xbud.teacher.android.mvp.presenter.mine

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import run.xbud.teacher.android.mvp.contract.mine.ChangePhoneNumContract
import run.xbud.teacher.android.mvp.model.mine.ChangePhoneNumMImpl
import run.xbud.teacher.android.mvp.presenter.BasePImpl
import run.xbud.teacher.android.network.ApiException
import run.xbud.teacher.android.utils.ToastUtil
import run.xbud.teacher.android.utils.Utils

class ChangePhoneNumPImpl(view: ChangePhoneNumContract.IView) : BasePImpl<ChangePhoneNumContract.IView, ChangePhoneNumContract.IModel>(),ChangePhoneNumContract.IPresenter{

    init {
        mView = view
        mModel = ChangePhoneNumMImpl()
    }

    /**
     * Success is ignored, so the view gets no signal that the code was sent; only an ApiException
     * failure is shown, as a toast.
     */
    override fun getVerCode(phone: String) {
        addSubscription(
                mModel.getVerCode(phone)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({}, {
                            if (it is ApiException) {
                                ToastUtil.show(it.message)
                            }
                        })
        )
    }

    /**
     * The phone that gets saved is the argument passed in, not a value from the response.
     */
    override fun submitInfo(phone: String, verCode: String) {
        mView.showLoadingDialog()
        addSubscription(
                mModel.submitInfo(phone, verCode)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({

                            mView.dismissLoadingDialog()
                            // Reads the stored user, replaces only the phone and writes it back
                            // before changeSuccess, so the view sees the updated info.
                            val userInfo = Utils.getUserInfo()!!
                            userInfo.phone = phone
                            Utils.setUserInfo(userInfo)
                            mView.changeSuccess()
                        }, {

                            mView.dismissLoadingDialog()
                            // Other error types close the dialog without any message.
                            if (it is ApiException) {
                                ToastUtil.show(it.message)
                            }
                        })
        )
    }

}
