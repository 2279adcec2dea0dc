/*
 * School-selection contract: the model loads a list of SetSchoolBean and later submits one unit
 * id. The presenter's submitInfo has no parameters, so setSchoolInfo must be called before it to
 * record the chosen unit id, name and logo.
 */
package run.xbud.teacher.android.mvp.contract

import io.reactivex.Observable

import run.xbud.teacher.android.entity.mine.SetSchoolBean

class SetSchoolContract {

  interface IView {
    // 请求学校列表失败
    fun showError(error: Throwable)
    // 设置学校完成，进入主页
    fun startJump()
    // 设置学校列表信息
    fun showView(list: List<SetSchoolBean>)
    // 展示加载数据
    fun showLoading()
    // 隐藏加载
    fun dismissLoading()
  }

  interface IModel {
    fun getList() : Observable<List<SetSchoolBean>>
    fun submitSchool(rootUnid: Int) : Observable<String>
  }

  interface IPresenter : IBasePresenter {
    // 获取数据
    fun getData()
    // 设置单位id
    fun setSchoolInfo(rootUnid: Int, schoolName: String, logoImage: String)
    // 提交当前数据
    fun submitInfo()
  }
}
