/*
 * Submits a new display name and, once the server accepts it, writes the name into the locally
 * stored user info, so later reads through Utils.getUserInfo see it. The request runs on an IO
 * thread and its result is handled on the main thread.
 */
package run.xbud.teacher.android.mvp.presenter.mine

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import run.xbud.teacher.android.mvp.contract.mine.ChangeNameContract
import run.xbud.teacher.android.mvp.model.mine.ChangeNameMImpl
import run.xbud.teacher.android.mvp.presenter.BasePImpl
import run.xbud.teacher.android.network.ApiException
import run.xbud.teacher.android.utils.ToastUtil
import run.xbud.teacher.android.utils.Utils

class ChangeNamePImpl(view: ChangeNameContract.IView) : BasePImpl<ChangeNameContract.IView, ChangeNameContract.IModel>(),ChangeNameContract.IPresenter{

    init {
        mView = view
        mModel = ChangeNameMImpl()
    }

    /**
     * The loading dialog is closed on both paths; only ApiException failures reach the user as a
     * toast, and any other error just closes the dialog.
     */
    override fun submitInfo(name: String) {
        mView.showLoadingDialog()

        addSubscription(
                mModel.submitInfo(name)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            mView.dismissLoadingDialog()
                            // Reads the whole stored user object, changes only its name and saves
                            // it back before changeSuccess, so the view sees the updated info.
                            val userInfo = Utils.getUserInfo()!!
                            userInfo.name = name
                            Utils.setUserInfo(userInfo)
                            mView.changeSuccess()
                        }, {
                            mView.dismissLoadingDialog()
                            if (it is ApiException) {
                                ToastUtil.show(it.message)
                            }
                        })
        )
    }

}
