/*
 * Pages through the personal ranking. getData requests the list filtered by the stored gender and
 * turns each entry into a RankListBean. The first page replaces the view's list and later pages
 * are appended. mPageNum and mHasMoreItems carry the paging state between calls. The gender comes
 * from the launch bundle and is written back to the saved state under the same key, so it survives
 * when the screen is recreated.
 */
package run.xbud.teacher.android.mvp.presenter.home

import android.os.Bundle

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import run.xbud.teacher.android.entity.home.RankListBean
import run.xbud.teacher.android.mvp.contract.home.RankPersonalContract
import run.xbud.teacher.android.mvp.model.home.RankPersonalMImpl

/**
 * 根据个人排行Presenter类
 *
 */
class RankPersonalPIml(view: RankPersonalContract.IView) :
    RankPImpl<RankPersonalContract.IView, RankPersonalContract.IModel>(view),
    RankPersonalContract.IPresenter {

    private var mGender: Int = 0
    private var mHasMoreItems: Boolean = false
    private var mPageNum: Int = 1

    init {
        mModel = RankPersonalMImpl()
    }

    override fun getData() {
        addSubscription(mModel
            .getRankList(
                1, 1, null, mGender.takeIf { it >= 0 }
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ results ->
                if (results.isNotEmpty()) {
                    val rankList: MutableList<RankListBean> = mutableListOf()
                    results.forEachIndexed { index, rankBean ->
                        val rankItem = rankBean.run {
                            RankListBean(
                                name, length, index + 1,
                                hint = sign, logoUrl = logo, gender = gender
                            )
                        }
                        rankList.add(rankItem)
                    }
                    if (mPageNum == 1) {
                        mView.showRankList(rankList)
                    } else {
                        mView.showMoreRank(rankList)
                    }
                    // A page of 20 results lets loadMore ask for more. A page of 15 stops it.
                    mHasMoreItems = results.size >= 20
                    mPageNum++
                } else if (mPageNum == 1) {
                    mView.showEmptyView()
                }
                mView.removeMoreItem()
            }) {
                // Before any page has loaded, the error fills the screen. Later it is shown as a
                // load-more error, and mPageNum stays the same, so the next attempt asks again.
                if (mPageNum == 1) {
                    mView.showFirstError(it.message ?: "")
                } else {
                    mView.showMoreError(it.message ?: "")
                }
            }
        )
    }

    override fun initExtra(bundle: Bundle?) {
        // A missing bundle or key gives 0.
        // The stored value, unless negative, is sent as the gender argument of every request.
        mGender = bundle?.getInt("extra_rank_type", 0) ?: 0
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        outState?.putInt("extra_rank_type", mGender)
    }

    override fun loadMore() {
        if (!mHasMoreItems) return
        if (mPageNum == 1) return
        // The result is delivered through the main-thread scheduler. So when loadMore runs on the
        // main thread, showMoreItem happens first, and removeMoreItem follows once the result
        // arrives.
        getData()
        mView.showMoreItem()
    }
}
