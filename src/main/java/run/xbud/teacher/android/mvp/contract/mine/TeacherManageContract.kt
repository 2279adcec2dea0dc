/*
 * Teacher-management contract: the model returns the whole teacher list as a java.util.ArrayList
 * in one call, with no paging parameters. The presenter keeps a page type read in initExtra and
 * exposes it through getType, and the view shows the list, an empty state, or a load or parameter
 * error.
 */
package run.xbud.teacher.android.mvp.contract.mine

import android.os.Bundle

import io.reactivex.Observable

import java.util.ArrayList

import run.xbud.teacher.android.entity.mine.TeacherInfoBean
import run.xbud.teacher.android.mvp.contract.IBasePresenter
import run.xbud.teacher.android.mvp.contract.ILoading

class TeacherManageContract {

  interface IView : ILoading {

    // 请求数据失败
    fun showFirstError(throwable: Throwable)
    // 加载数据为空
    fun showEmpty()
    // 显示列表数据
    fun showView(list: ArrayList<TeacherInfoBean>)
    // 加载页面参数出错
    fun showExtraError()
  }

  interface IModel {
    fun getTeacherList() : Observable<ArrayList<TeacherInfoBean>>
  }

  interface IPresenter : IBasePresenter {
    fun getData()
    // 页面参数类型
    fun getType(): Int
    // 接受页面参数
    fun initExtra(bundle: Bundle?)
    // 保存状态
    fun onSaveInstance(bundle: Bundle?)
  }
}
