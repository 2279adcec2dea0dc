/*
 * Fills the home screen. The campus name and logo come from the locally stored user info. Header
 * data and notices are fetched through the model on an IO thread and passed to the view on the
 * main thread, and a failed request is only logged. The user info is also cached for isTeacher,
 * which answers false until getData has run.
 */
package run.xbud.teacher.android.mvp.presenter.home

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import run.xbud.teacher.android.entity.UserInfo
import run.xbud.teacher.android.mvp.contract.home.HomeContract
import run.xbud.teacher.android.mvp.model.home.HomeMImpl
import run.xbud.teacher.android.mvp.presenter.BasePImpl
import run.xbud.teacher.android.network.ApiException
import run.xbud.teacher.android.utils.Utils
import run.xbud.teacher.android.utils.log.Log

/**
 * 首页 Presenter 实现
 *
 */
class HomePImpl(view: HomeContract.IView) :
    BasePImpl<HomeContract.IView, HomeContract.IModel>(), HomeContract.IPresenter {

    private var mUserInfo: UserInfo? = null

    init {
        mView = view
        mModel = HomeMImpl()
    }

    /**
     * 获取首页数据
     */
    override fun getData() {
        // The user info is read again on every call. getData needs a stored user info, because the
        // non-null assertion below throws when it is null.
        mUserInfo = Utils.getUserInfo()
        mUserInfo!!.let {
            mView.apply {
                showCampus(it.schoolName, it.logoImg)
            }
        }

        // The header and notice requests run independently, so their results may reach the view in
        // either order.
        addSubscription(mModel.getHeaderData()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ mView.showHeader(it) }) {
                when (it) {
                    is ApiException -> {
                        Log.d("http", "error code: ${it.error} message: ${it.message}")
                    }
                    else -> it.printStackTrace()
                }
            }
        )

        mView.showRankView(mUserInfo?.hasPersonalRank() ?: false)

        addSubscription(mModel.getNotices()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ mView.showNotice(it) }) {
                when (it) {
                    is ApiException -> {
                        Log.d("http", "error code: ${it.error} message: ${it.message}")
                    }
                    else -> it.printStackTrace()
                }
            }
        )
    }

    /**
     * 判断身份是否是教师
     */
    override fun isTeacher(): Boolean  = mUserInfo?.role == 3

}
