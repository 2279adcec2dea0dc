/*
 * Loads the department ranking in one request, without paging. Each returned entry becomes a
 * RankListBean ranked by its position, with a participant count in the hint. An empty list and an
 * ApiNullException both lead to the empty view. Any other error goes to showFirstError.
 */
package run.xbud.teacher.android.mvp.presenter.home

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import run.xbud.teacher.android.entity.home.RankListBean
import run.xbud.teacher.android.mvp.contract.home.RankContract
import run.xbud.teacher.android.mvp.model.home.RankPersonalMImpl
import run.xbud.teacher.android.network.ApiNullException

/**
 * 根据院系排行Presenter类
 *
 */
class RankDepartPImpl(view: RankContract.IView) :
    RankPImpl<RankContract.IView, RankContract.IModel>(view),
    RankContract.IPresenter {

    init {
        mModel = RankPersonalMImpl()
    }

    override fun getData() {
        // The arguments never change, so every call sends the same request.
        addSubscription(mModel.getRankList(3, 1,
            null, null
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ results ->
                if (results.isNotEmpty()) {
                    val rankList: MutableList<RankListBean> = mutableListOf()
                    results.forEachIndexed { index, rankBean ->
                        val beanItem = rankBean.run {
                            RankListBean(
                                name, length, index + 1,
                                hint = "共 $num 人参与", isDepart = true
                            )
                        }
                        rankList.add(beanItem)
                    }
                    mView.showRankList(rankList)
                } else {
                    mView.showEmptyView()
                }
            }) {
                if (it is ApiNullException) {
                    mView.showEmptyView()
                } else {
                    mView.showFirstError(it.message ?: "")
                }
            }
        )
    }
}
