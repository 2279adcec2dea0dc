/*
 * Gender-change contract: the sex value travels as an Int through presenter and model, and the
 * view's changeSuccess receives an Int too.
 */
package run.xbud.teacher.android.mvp.contract.mine

import io.reactivex.Observable

import run.xbud.teacher.android.mvp.contract.IBasePresenter

class PersonalInfoContract {

  interface IView {
    // 修改性别成功
    fun changeSuccess(sex: Int)
  }

  interface IModel {
    fun submitInfo(sex: Int) : Observable<String>
  }

  interface IPresenter : IBasePresenter {
    fun submitInfo(sex: Int)
  }
}
