/*
 * Fetches a course overview with no parameters and passes it to the view, with a loading dialog
 * open while the request runs.
 */
package run.xbud.teacher.android.mvp.presenter.tools.peclass

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import run.xbud.teacher.android.mvp.contract.tools.peclass.MyCourseMainContract
import run.xbud.teacher.android.mvp.model.tools.peclass.MyCourseMainMImpl
import run.xbud.teacher.android.mvp.presenter.BasePImpl

class MyCourseMainPImpl(view: MyCourseMainContract.IView) : BasePImpl<MyCourseMainContract.IView, MyCourseMainContract.IModel>(), MyCourseMainContract.IPresenter {

  init {
    mView = view
    mModel = MyCourseMainMImpl()
  }

  override fun getData() {
    mView.showLoadingDialog()
    addSubscription(mModel.getData()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe( { bean ->
          mView.dismissLoadingDialog()
          val classList = bean.classList
          // Only a non-empty classList counts as data; the whole bean is then passed on, and a
          // null or empty list shows the empty state. The dialog is dismissed on both outcomes.
          if (classList != null && classList.isNotEmpty()) {
            mView.showData(bean)
          } else {
            mView.showEmpty()
          }
        }, { error ->
          mView.dismissLoadingDialog()
          mView.showError(error.message?:"")
        }))
  }
}
