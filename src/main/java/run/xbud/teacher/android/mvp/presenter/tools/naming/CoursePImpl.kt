/*
 * Loads the course list for roll call and shows it, or the empty state when the list is empty. The
 * loading dialog appears in doOnSubscribe, when the subscription starts.
 */
package run.xbud.teacher.android.mvp.presenter.tools.naming

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import run.xbud.teacher.android.mvp.contract.tools.naming.CourseListContract
import run.xbud.teacher.android.mvp.model.tools.naming.CourseMImpl
import run.xbud.teacher.android.mvp.presenter.BasePImpl
import run.xbud.teacher.android.network.ApiException

class CoursePImpl(view: CourseListContract.IView) : BasePImpl<CourseListContract.IView, CourseListContract.IModel>(), CourseListContract.IPresenter {

    init {
        mView = view
        mModel = CourseMImpl()
    }

    override fun getData() {
        addSubscription(mModel.getData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { mView.showLoadingDialog() }
                .subscribe({
                    if (it.isNotEmpty()) {
                        mView.showData(it)
                    } else {
                        mView.showEmpty()
                    }
                }, {
                 mView.dismissLoadingDialog()
                 // Only ApiException messages reach the view; other failures just close the
                 // dialog.
                 if (it is ApiException){
                     mView.showError(it.message ?: "")
                 }
                }))
    }
}
