/*
 * Home screen contract: the model returns run statistics and the notice list as two separate
 * Observables, and the view receives each through its own callback, along with rank and campus
 * display calls. The presenter's getData takes no arguments, and isTeacher is its only method that
 * returns a value directly.
 */
package run.xbud.teacher.android.mvp.contract.home

import io.reactivex.Observable

import run.xbud.teacher.android.entity.home.NoticeListBean
import run.xbud.teacher.android.entity.home.RunStatisticBean
import run.xbud.teacher.android.mvp.contract.IBasePresenter

class HomeContract {

  interface IView {
    // 设置头部数据
    /**
     * @param bean 头部数据
     */
    fun showHeader(bean: RunStatisticBean)

    // 设置通知信息
    fun showNotice(notices: List<NoticeListBean>)

    // 显示排行信息
    fun showRankView(hasPersonal: Boolean)

    // 显示学校信息
    fun showCampus(campusName: String, logoImg: String)
  }

  interface IModel {
    // 获取头部运行数据
    fun getHeaderData() : Observable<RunStatisticBean>
    // 获取公告列表
    fun getNotices() : Observable<List<NoticeListBean>>
  }

  interface IPresenter : IBasePresenter {
    // 同时请求头部和通知信息
    fun getData()
    // 是否是老师角色
    fun isTeacher() : Boolean
  }
}
