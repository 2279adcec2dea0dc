/*
 * Sends the logout request through the model on the io scheduler and, once it succeeds, calls the
 * view's logout on the main thread. An ApiException is toasted with its message; any other error
 * is dropped, so the view's logout is not called and nothing is shown.
 */
package run.xbud.teacher.android.mvp.presenter.mine

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import run.xbud.teacher.android.mvp.contract.mine.SettingContract
import run.xbud.teacher.android.mvp.model.mine.SettingMImpl
import run.xbud.teacher.android.mvp.presenter.BasePImpl
import run.xbud.teacher.android.network.ApiException
import run.xbud.teacher.android.utils.ToastUtil

class SettingPImpl(view: SettingContract.IView) : BasePImpl<SettingContract.IView, SettingContract.IModel>(), SettingContract.IPresenter {

    init {
        mView = view
        mModel = SettingMImpl()
    }

    override fun logout() {
        addSubscription(mModel.logout()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe ({
                    mView.logout()
                } ,{
                    if (it is ApiException) {
                        ToastUtil.show(it.message)
                    }
                }))

    }
}
