/*
 * Run-history contract with paging: initExtra reads the page parameters and onSaveInstanceState
 * writes state to a Bundle; loadMore appends pages through showMoreData while the view adds and
 * removes a footer item. The model takes pageNum, pageSize, uid and sid and returns one
 * RunHistoryBean per request.
 */
package run.xbud.teacher.android.mvp.contract.mine

import android.os.Bundle

import io.reactivex.Observable

import run.xbud.teacher.android.entity.mine.RunHistoryBean
import run.xbud.teacher.android.entity.mine.RunHistoryItemBean
import run.xbud.teacher.android.mvp.contract.IBasePresenter
import run.xbud.teacher.android.mvp.contract.ILoading

class RunHistoryContract {

  interface IView : ILoading {
    // 第一次加载错误信息
    fun showFirstError(throwable: Throwable)
    // 显示距离历史数据
    fun showDisView(list: List<RunHistoryItemBean>, totalDis: Int, totalDays: Int)
    // 显示次数历史数据
    fun showCountView(list: List<RunHistoryItemBean>, totalCount: Int, totalDays: Int)
    // 显示加载更多数据
    fun showMoreData(list: List<RunHistoryItemBean>)
    // 显示加载更多错误信息
    fun showMoreError(error: Throwable)
    // 显示加载更多Item
    fun showMoreItem()
    // 移除加载更多Item
    fun removeMoreItem()
    // 显示空数据
    fun showEmpty()
    // 页面参数错误
    fun showExtraError()
  }

  interface IModel {
    fun getRunHistory(pageNum: Int, pageSize: Int, uid: Int, sid: Int): Observable<RunHistoryBean>
  }

  interface IPresenter : IBasePresenter {
    fun initExtra(bundle: Bundle?)
    fun getData()
    fun refreshData()
    fun loadMore()
    fun onSaveInstanceState(outState: Bundle?)
  }
}
