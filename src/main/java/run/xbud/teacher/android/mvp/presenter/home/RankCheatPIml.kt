/*
 * Pages through a cheating ranking 20 entries at a time. getData fetches page mPageNum and turns
 * each entry into a RankListBean carrying its overall rank. The first page replaces the view's
 * list and later pages extend it. mPageNum and mHasMoreItems hold the paging state between calls.
 */
package run.xbud.teacher.android.mvp.presenter.home

import android.os.Bundle

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import run.xbud.teacher.android.entity.home.RankListBean
import run.xbud.teacher.android.mvp.contract.home.RankPersonalContract
import run.xbud.teacher.android.mvp.model.home.RankPersonalMImpl

/**
 * 作弊排行Presenter类
 *
 */
class RankCheatPIml(view: RankPersonalContract.IView) :
    RankPImpl<RankPersonalContract.IView, RankPersonalContract.IModel>(view),
    RankPersonalContract.IPresenter {

    private var mHasMoreItems: Boolean = false
    private var mPageNum: Int = 1

    init {
        mModel = RankPersonalMImpl()
    }

    override fun getData() {
        addSubscription(
            mModel.getRankCheatList(mPageNum, 20)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ results ->
                    if (results.isNotEmpty()) {
                        val rankList: MutableList<RankListBean> = mutableListOf()
                        results.forEachIndexed { index, rankCheatBean ->
                            val rankNum = (mPageNum - 1) * 20 + index + 1
                            val rankBean = rankCheatBean.run {
                                RankListBean(
                                    name, count, rankNum,
                                    campusId, iconUrl, sex, false, true
                                )
                            }
                            rankList.add(rankBean)
                        }
                        if (mPageNum == 1) {
                            mView.showRankList(rankList)
                        } else {
                            mView.showMoreRank(rankList)
                        }
                        // A full page of 20 lets loadMore continue. A page of 19 or fewer stops
                        // it.
                        mHasMoreItems = results.size >= 20
                        // The page number moves on only after a non-empty success, so a failed
                        // page is requested again.
                        mPageNum++
                    } else if (mPageNum == 1) {
                        mView.showEmptyView()
                    }
                    mView.removeMoreItem()
                }) {
                    // If mPageNum is still 1, no page has loaded yet, so the error replaces the
                    // whole list instead of only the load-more state.
                    if (mPageNum == 1) {
                        mView.showFirstError(it.message ?: "")
                    } else {
                        mView.showMoreError(it.message ?: "")
                    }
                }
        )
    }

    override fun initExtra(bundle: Bundle?) {
        // 作弊排行不需要此方法
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        // 作弊排行不需要此方法
    }

    override fun loadMore() {
        if (!mHasMoreItems) return
        // A page number of 1 means no first page has loaded yet, so loadMore does nothing until
        // getData has shown one.
        if (mPageNum == 1) return
        getData()
        mView.showMoreItem()
    }
}
