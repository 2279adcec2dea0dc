/*
 * Student-search contract: the presenter searches by keyword alone, while the model also needs sid
 * and cId, which must already have come from the Bundle given to initExtra. Adding and removing a
 * student both go through addOrDeleteStudent, told apart by status, and the view is given the list
 * position so it can update that row.
 */
package run.xbud.teacher.android.mvp.contract.mine

import android.os.Bundle

import io.reactivex.Observable

import run.xbud.teacher.android.entity.mine.ClassInfoBean
import run.xbud.teacher.android.mvp.contract.IBasePresenter
import run.xbud.teacher.android.mvp.contract.ILoading

class SearchStudentContract {

  interface IView : ILoading {

    // 显示页面参数错误
    fun showExtra()
    // 显示搜索数据
    fun showView(items: List<ClassInfoBean>)
    // 显示加载错误
    fun showError(error: Throwable)
    // 搜索为空
    fun showEmpty(message: String)
    // 移除班级学生成功
    fun removeStudentSuccess(position: Int)
    // 添加班级学生失败
    fun showAddFailed(message: String)
    // 添加班级学生成功
    fun addStudentSuccess(position: Int)
  }

  interface IModel {
    // 搜索学生列表
    fun search(keyword: String, sid: Int, cId: Int): Observable<List<ClassInfoBean>>
    // 删除或添加学生
    fun addOrDeleteStudent(cId: Int, sId: Int, uId: Int, status: Int): Observable<String>
  }

  interface IPresenter : IBasePresenter {
    // 获取页面参数
    fun initExtra(bundle: Bundle?)
    // 搜索
    fun search(keyword: String)
    // 移除班级学生
    fun removeStudent(position: Int, bean: ClassInfoBean)
    // 添加班级学生
    fun addStudent(position: Int, bean: ClassInfoBean)
  }
}
