/*
 * Presenter for a paged list: it reads a cid list and a mid from the launch bundle, then asks the
 * model for pages on an IO thread and hands each result to the view on the main thread. mPageNum
 * and mHasMore are shared by getData, refresh and loadMore. A successful load moves the page
 * forward, refresh goes back to page 1, and loadMore fetches only when another page is expected.
 * onSaveInstanceState writes the cid list and mid under the keys initExtra reads, so a recreated
 * screen can restore them.
 */
package run.xbud.teacher.android.mvp.presenter.tools.healthyrun

import android.os.Bundle

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import run.xbud.teacher.android.mvp.contract.tools.healthyrun.AppealManageContract
import run.xbud.teacher.android.mvp.model.tools.healthyrun.AppealManageMImpl
import run.xbud.teacher.android.mvp.presenter.BasePImpl
import run.xbud.teacher.android.network.ApiNullException

class AppealManagePImpl(view: AppealManageContract.IView) :
    BasePImpl<AppealManageContract.IView, AppealManageContract.IModel>(),
    AppealManageContract.IPresenter {
    private var mMid = 0
    private var mCidList = ArrayList<Int>()
    /**
     * Next page to request. While it is 1, no page has loaded since the last refresh.
     */
    private var mPageNum = 1
    /**
     * Set after each successful load. For example, a page of 10 items sets it to true and a page
     * of 7 sets it to false.
     */
    private var mHasMore = false

    init {
        mView = view
        mModel = AppealManageMImpl()
    }

    override fun initExtra(bundle: Bundle?) {
        try {
            bundle?.apply {
                // If the key is absent, the cast of null to ArrayList throws, so the catch runs
                // and the code falls through to showExtraError. The return inside the inline apply
                // leaves initExtra itself.
                mCidList = getIntegerArrayList("extra_cid_list") as ArrayList<Int>
                mMid = getInt("extra_mid")
                return
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Reached when the bundle is missing or could not be read
        mView.showExtraError()
    }

    override fun getData() {
        mView.showLoadingDialog()
        addSubscription(mModel.getData(mCidList, mPageNum)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mView.dismissLoadingDialog()
                if (it.isNotEmpty()) {
                    // The second argument tells the view whether this is the first page.
                    mView.showView(it, mPageNum == 1)
                } else {
                    if (mPageNum == 1) {
                        // An empty later page shows nothing, because the rows already shown stay
                        // in place.
                        mView.showEmpty()
                    }
                }
                mHasMore = it.size >= 10
                // Advances after every success, even after an empty page.
                mPageNum++
                mView.removeMoreItem()
            }, {
                mView.dismissLoadingDialog()
                // ApiNullException shows the empty state whether or not this is the first page.
                if (it is ApiNullException) {
                    mView.showEmpty()
                } else {
                    if (mPageNum == 1) {
                        mView.showError(it)
                    } else {
                        mView.showMoreError()
                    }
                }
            }))
    }

    override fun refresh() {
        mPageNum = 1
        getData()
    }

    override fun loadMore() {
        if (mHasMore) {
            if (mPageNum == 1) {
                // Ignores load-more requests until the first page has loaded.
                return
            }
            getData()
            // Runs just after the request is subscribed. On success the handler calls
            // removeMoreItem, and on a later-page error it calls showMoreError instead.
            mView.showMoreItem()
        }
    }

    override fun getMid(): Int {
        return mMid
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        outState?.putIntegerArrayList("extra_cid_list", mCidList)
        outState?.putInt("extra_mid", mMid)
    }
}
