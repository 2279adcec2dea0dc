/*
 * Loads the notice history in a single request. The view shows a loading state when the request is
 * subscribed, then receives either the whole result or an error message. The presenter keeps no
 * paging state, so each getData call sends the same request again.
 */
package run.xbud.teacher.android.mvp.presenter.home

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import run.xbud.teacher.android.mvp.contract.home.NoticeListContract
import run.xbud.teacher.android.mvp.model.home.NoticeListMImpl
import run.xbud.teacher.android.mvp.presenter.BasePImpl
import run.xbud.teacher.android.network.ApiException

/**
 * 历史通知Presenter类
 *
 */
class NoticeListPImpl(view: NoticeListContract.IView) :
    BasePImpl<NoticeListContract.IView, NoticeListContract.IModel>(), NoticeListContract.IPresenter {

    init {
        mView = view
        mModel = NoticeListMImpl()
    }

    override fun getData() {
        addSubscription(mModel.getNotice(0)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { mView.showLoading() }
            .subscribe(
                { mView.showData(it) }
            ) {
                // Every error reaches the view; any other than an ApiException is also printed.
                if (it !is ApiException) it.printStackTrace()
                // A null error message reaches the view as an empty string.
                mView.showError(it.message ?: "")
            }
        )
    }
}
