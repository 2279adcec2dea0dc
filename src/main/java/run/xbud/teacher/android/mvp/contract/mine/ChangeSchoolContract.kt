/*
 * School-change contract: unlike SetSchoolContract, submitInfo takes the unit id, school name and
 * logo directly, while the model's submitSchool needs only the unit id; the view gets the school
 * list and then startJump.
 */
package run.xbud.teacher.android.mvp.contract.mine

import io.reactivex.Observable

import run.xbud.teacher.android.entity.mine.SetSchoolBean
import run.xbud.teacher.android.mvp.contract.IBasePresenter
import run.xbud.teacher.android.mvp.contract.ILoading

class ChangeSchoolContract {

  interface IView : ILoading {
    fun startJump()
    // 设置学校列表信息
    fun showView(list: List<SetSchoolBean>)
  }

  interface IModel {
    fun getList() : Observable<List<SetSchoolBean>>
    fun submitSchool(rootUnId: Int) : Observable<String>
  }

  interface IPresenter : IBasePresenter {
    // 获取数据
    fun getSchoolList()
    // 提交当前数据
    fun submitInfo(rootUnId: Int, schoolName: String, logoImage: String)
  }
}
