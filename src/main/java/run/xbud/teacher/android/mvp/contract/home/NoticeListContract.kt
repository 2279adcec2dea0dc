/*
 * Notice-list contract: getData has no parameters, so the presenter itself chooses the Int isTop
 * value for the model; errors reach the view as a String, not a Throwable.
 */
package run.xbud.teacher.android.mvp.contract.home

import io.reactivex.Observable

import run.xbud.teacher.android.entity.home.NoticeListBean
import run.xbud.teacher.android.mvp.contract.IBasePresenter

class NoticeListContract {

  interface IView {
    // 请求错误
    fun showError(error: String)
    // 显示数据
    fun showData(list: List<NoticeListBean>)
    // 显示加载数据
    fun showLoading()
  }

  interface IModel {
    fun getNotice(isTop: Int) : Observable<List<NoticeListBean>>
  }

  interface IPresenter : IBasePresenter {
    // 请求数据
    fun getData()
  }
}
