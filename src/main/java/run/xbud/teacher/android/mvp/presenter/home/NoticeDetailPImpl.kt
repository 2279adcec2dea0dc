/*
 * Shows one notice. initExtra reads the notice id from the launch bundle. getData then requests
 * that notice through the model, shows a loading state when the request is subscribed, and hands
 * the view either the data or an error message. initExtra has to run before getData, or the
 * request goes out with the default id.
 */
package run.xbud.teacher.android.mvp.presenter.home

import android.os.Bundle

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import run.xbud.teacher.android.mvp.contract.home.NoticeDetailContract
import run.xbud.teacher.android.mvp.model.home.NoticeDetailMImpl
import run.xbud.teacher.android.mvp.presenter.BasePImpl
import run.xbud.teacher.android.network.ApiException

/**
 * 通知详情页面Presenter类
 *
 */
class NoticeDetailPImpl(view: NoticeDetailContract.IView) :
    BasePImpl<NoticeDetailContract.IView, NoticeDetailContract.IModel>(),
    NoticeDetailContract.IPresenter {

    private var mNoticeId = 0

    init {
        mView = view
        mModel = NoticeDetailMImpl()
    }

    override fun initExtra(bundle: Bundle?) {
        bundle?.let {
            // A bundle without this key gives -1. With no bundle at all, the view gets
            // showExtraError and the id stays 0.
            mNoticeId = it.getInt(EXTRA_NOTICE_ID, -1)
        } ?: mView.showExtraError()
    }

    /**
     * 通过接口，获取通知详情页数据
     */
    override fun getData() {
        addSubscription(mModel.getNotice(mNoticeId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { mView.showLoading() }
            .subscribe(
                { mView.showData(it) }
            ) {
                // Every error reaches the view; any other than an ApiException is also printed.
                if (it !is ApiException) it.printStackTrace()
                mView.showError(it.message ?: "")
            }
        )
    }


    companion object {
        val EXTRA_NOTICE_ID = "extra_notice_id"
    }
}
