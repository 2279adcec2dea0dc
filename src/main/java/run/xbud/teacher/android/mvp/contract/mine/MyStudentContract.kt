/*
 * My-students contract: initExtra reads the page parameters, after which getData loads the
 * semester list before the student list. setSid changes the chosen semester. The model fetches
 * students by subject, root unit and semester ids into one MyClassBean, and showError covers
 * failures of either request.
 */
package run.xbud.teacher.android.mvp.contract.mine

import android.os.Bundle

import io.reactivex.Observable

import run.xbud.teacher.android.entity.mine.MyClassBean
import run.xbud.teacher.android.entity.mine.MyStudentHeadBean
import run.xbud.teacher.android.entity.mine.SemesterBean
import run.xbud.teacher.android.entity.tools.aisport.AISportTargetBean
import run.xbud.teacher.android.mvp.contract.IBasePresenter
import run.xbud.teacher.android.mvp.contract.ILoading

class MyStudentContract {

  interface IView : ILoading {
    // 显示学校学期列表列表
    fun showSemester(list: List<SemesterBean>)
    // 显示列表数据
    fun showView(list: List<MyStudentHeadBean>)
    // 列表数据为空
    fun showEmpty()
    // 请求列表数据或学校学期列表失败
    fun showError(error: Throwable)
    // 无法获取页面参数
    fun showExtra()
  }

  interface IModel {
    fun getStudentList(mid: Int, rootUnid: Int, sid: Int): Observable<MyClassBean>

    fun requestSemesterList(rootUnid: Int): Observable<List<SemesterBean>>

    /**
     * The default sid of -1 is declared here; overriding implementations inherit it, because
     * Kotlin does not let overrides declare their own default values.
     */
    fun requestTargetList(sid: Int = -1): Observable<List<AISportTargetBean>>
  }

  interface IPresenter : IBasePresenter {

    // 获取页面数据
    fun initExtra(bundle: Bundle?)

    // 获取数据，先获取学期列表，再获取学生列表
    fun getData()

    // 获取我的学生所选学期的数据
    fun setSid(sid: Int)
    // 获取页面标题
    fun getTitle(): String
    // 获取科目id
    fun getMid(): Int

    // 获取学期列表
    fun requestSemesterList()
  }
}
