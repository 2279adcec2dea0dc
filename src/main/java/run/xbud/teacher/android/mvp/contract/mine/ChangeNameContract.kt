/*
 * Name-change contract: presenter and model both take only the new name, and the view, besides
 * ILoading's dialog calls, has just a success callback.
 */
package run.xbud.teacher.android.mvp.contract.mine

import io.reactivex.Observable

import run.xbud.teacher.android.mvp.contract.IBasePresenter
import run.xbud.teacher.android.mvp.contract.ILoading

class ChangeNameContract {

  interface IView : ILoading {
    // 修改名字成功
    fun changeSuccess()
  }

  interface IModel {
    fun submitInfo(name: String): Observable<String>
  }

  interface IPresenter : IBasePresenter {
    fun submitInfo(name: String)
  }
}
