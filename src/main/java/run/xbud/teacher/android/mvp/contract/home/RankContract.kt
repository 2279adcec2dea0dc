/*
 * Ranking contract: the model returns RankBean items while the view shows RankListBean items, so
 * the presenter has to map between them. Date and gender are nullable filters, and getData takes
 * no arguments, so type and sortType come from presenter state.
 */
package run.xbud.teacher.android.mvp.contract.home

import io.reactivex.Observable

import run.xbud.teacher.android.entity.home.RankBean
import run.xbud.teacher.android.entity.home.RankListBean
import run.xbud.teacher.android.mvp.contract.IBasePresenter

class RankContract {

  interface IView {
    // 数据排行列表
    fun showRankList(list: List<RankListBean>)
    // 该排行为空
    fun showEmptyView()
    // 第一次加载失败
    fun showFirstError(message: String)
  }

  interface IModel {
    // 排行列表
    fun getRankList(type: Int, sortType: Int, date: String?, gender: Int?) : Observable<List<RankBean>>
  }

  interface IPresenter : IBasePresenter {
    // 获取数据
    fun getData()
  }
}
