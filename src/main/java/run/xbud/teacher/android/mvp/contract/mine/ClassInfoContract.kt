package run.xbud.teacher.android.mvp.contract.mine

import android.os.Bundle

import io.reactivex.Observable

import run.xbud.teacher.android.entity.mine.ClassBean
import run.xbud.teacher.android.entity.mine.ClassInfoBean
import run.xbud.teacher.android.mvp.contract.IBasePresenter
import run.xbud.teacher.android.mvp.contract.ILoading

class ClassInfoContract {

  /**
   * showError is for failed requests and showMoreError for failed later pages. Only the latter
   * carries no Throwable.
   */
  interface IView : ILoading {
    // 获取页面的参数错误
    fun showExtra()
    // 显示数据
    fun showView(bean: ClassBean, isFirst: Boolean)
    // 请求错误
    fun showError(error: Throwable)
    // 加载数据为空
    fun showEmpty()
    // 加载更多错误
    fun showMoreError()
    // 显示Footer的加载更多
    fun showMoreItem()
    // 移除Footer的加载更多
    fun removeMoreItem()
    // 删除学生成功
    fun removeStudentSuccess(position: Int)
  }

  interface IModel {
    /**
     * getData takes no arguments, so cId, sId, mId and the page number are held by the presenter
     * from initExtra.
     */
    fun getStudentList(cId: Int, sId: Int, mId: Int, pageNum: Int) : Observable<ClassBean>
    /**
     * position is never sent to the model. It only returns through removeStudentSuccess so the
     * view can drop that row.
     */
    fun removeStudent(cId: Int, sId: Int, uId: Int): Observable<String>
  }

  /**
   * The semester and school name getters return String? while id getters return Int, so callers
   * must handle a missing name.
   */
  interface IPresenter : IBasePresenter {

    // 获取页面参数
    fun initExtra(bundle: Bundle?)

    // 获取数据
    fun getData()
    fun refresh()

    // 获取班级id
    fun getCId(): Int
    // 获取班级名字
    fun getClassName(): String
    // 获取学期id
    fun getSId(): Int
    // 获取学期名
    fun getSemesterName(): String?
    // 获取学校名
    fun getSchoolName(): String?

    // 加载更多
    fun loadMore()
    // 保存加载更多的状态
    fun onSaveInstanceState(outState: Bundle?)
    // 删除学生
    fun removeStudent(position: Int, bean: ClassInfoBean)
  }
}
