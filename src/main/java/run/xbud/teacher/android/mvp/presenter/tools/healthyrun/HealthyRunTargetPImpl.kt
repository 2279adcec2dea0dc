/*
 * Presenter for the healthy-run target screen. It makes one request on an IO thread and handles
 * the result on the main thread. The loading dialog is dismissed in both branches first. A
 * non-empty result goes to showView. An empty result and an ApiNullException both lead to
 * showEmpty, and any other error goes to showError.
 */
package run.xbud.teacher.android.mvp.presenter.tools.healthyrun

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import run.xbud.teacher.android.mvp.contract.tools.healthyrun.HealthyRunTargetContract
import run.xbud.teacher.android.mvp.model.tools.healthyrun.HealthyRunTargetMImpl
import run.xbud.teacher.android.mvp.presenter.BasePImpl
import run.xbud.teacher.android.network.ApiNullException

/**
 * @Classname HealthyRunTargetPImpl
 * @Description 健康跑目标设定界面Presenter实现
 */
class HealthyRunTargetPImpl(view: HealthyRunTargetContract.IView) :
        BasePImpl<HealthyRunTargetContract.IView, HealthyRunTargetContract.IModel>(),
        HealthyRunTargetContract.IPresenter {

    init {
        mView = view
        mModel = HealthyRunTargetMImpl()
    }

    override fun getData() {
        mView.showLoadingDialog()
        addSubscription(
            mModel.getData().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.dismissLoadingDialog()
                    // An empty list is a success, but it is shown the same way as a null-body
                    // response.
                    if (it.isNotEmpty()) {
                        mView.showView(it)
                    }else{
                        mView.showEmpty()
                    }
                }, {
                    mView.dismissLoadingDialog()
                    if (it is ApiNullException)
                        mView.showEmpty() else mView.showError(it)
                })
        )
    }

}
