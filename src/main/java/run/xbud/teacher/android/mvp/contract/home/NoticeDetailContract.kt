/*
 * Notice-detail contract: initExtra receives a possibly null Bundle, and getData has no
 * parameters, so it must run after initExtra has stored the notice id that the model needs. The
 * view gets the bean, an error message, or showExtraError.
 */
package run.xbud.teacher.android.mvp.contract.home

import android.os.Bundle

import io.reactivex.Observable

import run.xbud.teacher.android.entity.home.NoticeDetailBean
import run.xbud.teacher.android.mvp.contract.IBasePresenter

class NoticeDetailContract {

  interface IView {
    // 显示页面参数错误信息
    fun showExtraError()
    // 展示错误信息
    fun showError(message: String)
    // 显示数据
    fun showData(bean: NoticeDetailBean)
    // 展示加载数据
    fun showLoading()
  }

  interface IModel {
    fun getNotice(noticeId: Int) : Observable<NoticeDetailBean>
  }

  interface IPresenter : IBasePresenter {
    // 获取通知详情
    fun getData()
    // 初始化页面，获取通知列表中传递的id
    fun initExtra(bundle: Bundle?)
  }
}
