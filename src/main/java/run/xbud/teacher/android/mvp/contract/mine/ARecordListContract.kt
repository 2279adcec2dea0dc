/*
 * Attendance-record list contract with paging and per-item updates. initExtra returns a Boolean,
 * so the caller can check whether the page parameters were usable before calling getData. loadMore
 * fetches later pages for showMoreView while the view adds and removes a footer item. updateState
 * sends a record id and user id to the model, and notifyItemSuccess tells the view which bean
 * changed.
 */
package run.xbud.teacher.android.mvp.contract.mine

import android.os.Bundle

import io.reactivex.Observable

import run.xbud.teacher.android.entity.mine.AttendanceRecordBean
import run.xbud.teacher.android.mvp.contract.IBasePresenter
import run.xbud.teacher.android.mvp.contract.ILoading

class ARecordListContract {

  interface IView : ILoading {
    // 首次加载失败
    fun showFirstError(message: String)
    // 加载更多失败
    fun showMoreError(message: String)
    // 加载首次加载数据
    fun showView(items: List<AttendanceRecordBean>)
    // 加载更多数据
    fun showMoreView(items: List<AttendanceRecordBean>)
    // 显示加载更多item
    fun showMoreItem()
    // 移除加载更多Item
    fun removeMoreItem()
    // 设置列表为空时的样子
    fun showEmptyView()
    // 更新项目成功
    fun notifyItemSuccess(bean: AttendanceRecordBean)
  }

  interface IModel {
    fun getData(sId: Int, uId: Int, pageNum: Int, status: Int): Observable<List<AttendanceRecordBean>>
    fun updateState(recordId: Int, uid: Int): Observable<String>
  }

  interface IPresenter : IBasePresenter {
    fun getData()
    // 获取页面参数
    fun initExtra(bundle: Bundle?): Boolean
    // 获取状态
    fun getStatus(): Int
    // 加载更多
    fun loadMore()
    // 保存活动状态
    fun onSaveInstanceState(outState: Bundle?)
    // 更新考勤状态
    fun updateState(bean: AttendanceRecordBean)
  }
}
