/*
 * Adds paging to the ranking contract: each interface extends its RankContract counterpart, so an
 * implementation must also provide the inherited methods. The model gains a cheat list fetched by
 * pageNum and pageSize, and the view gains load-more callbacks plus a footer item it adds and
 * removes.
 */
package run.xbud.teacher.android.mvp.contract.home

import android.os.Bundle

import io.reactivex.Observable

import run.xbud.teacher.android.entity.home.RankCheatBean
import run.xbud.teacher.android.entity.home.RankListBean

class RankPersonalContract {

  interface IView : RankContract.IView {

    // 加载更多失败
    fun showMoreError(message: String)
    // 显示加载更多数据
    fun showMoreRank(list: List<RankListBean>)
    // 显示加载更多Item数据
    fun showMoreItem()
    // 移除加载更多Item数据
    fun removeMoreItem()
  }

  interface IModel : RankContract.IModel {
    // 获取本班作弊列表
    fun getRankCheatList(pageNum: Int, pageSize: Int): Observable<List<RankCheatBean>>
  }

  interface IPresenter : RankContract.IPresenter {
    // 获取页面参数排行参数
    fun initExtra(bundle: Bundle?)
    // 加载更多
    fun loadMore()
    // 保存活动状态
    fun onSaveInstanceState(outState: Bundle?)
  }
}
