/*
 * Attendance header contract: initExtra reads ids from a possibly null Bundle, getTabData fetches
 * an AttendanceTabBean, and the view gets invalid, total and finished counts. The presenter also
 * keeps normal and abnormal counts with getters and setters and writes its state into a Bundle.
 */
package run.xbud.teacher.android.mvp.contract.mine

import android.os.Bundle

import io.reactivex.Observable

import run.xbud.teacher.android.entity.mine.AttendanceTabBean
import run.xbud.teacher.android.mvp.contract.IBasePresenter
import run.xbud.teacher.android.mvp.contract.ILoading

class AttendanceRecordContract {

  interface IView : ILoading {

    // 显示提示信息
    fun showTip(tip: String)
    // 显示页面参数错误信息
    fun showExtraError()
    // 改变正常和不正常的数量
    fun changeTabView(invalid: Int, total: Int, finished: Int)
  }

  interface IModel {
    /**
     * Takes uid first and sId second; both are Int, so swapped arguments still compile.
     */
    fun getTabData(uid: Int, sId: Int) : Observable<AttendanceTabBean>
  }

  interface IPresenter : IBasePresenter {
    // 获取页面参数
    fun initExtra(bundle: Bundle?)
    // 获取Tab数据
    fun getTabData()
    // 获取保存的学生id
    fun getSId(): Int
    // 获取保存的学生的userId
    fun getUId(): Int
    // 获取正常数量
    fun getNormalCount(): Int
    // 设置正常数量
    fun setNormalCount(count: Int)
    // 获取异常数量
    fun getAbNormalCount(): Int
    // 设置异常数量
    fun setAbNormalCount(count: Int)
    // 保存活动状态
    fun onSaveInstanceState(outState: Bundle?)
  }
}
