/*
 * Loads the course record list with no arguments and needs no bundle, so getData can run right
 * after construction. The model call runs on an IO thread and the result arrives on the main
 * thread. The loading dialog is dismissed on both paths before the view gets the list, the empty
 * state for an empty list, or the error.
 */
package run.xbud.teacher.android.mvp.presenter.tools.naming

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import run.xbud.teacher.android.mvp.contract.tools.naming.NamingRecordContract
import run.xbud.teacher.android.mvp.model.tools.naming.NamingRecordMImpl
import run.xbud.teacher.android.mvp.presenter.BasePImpl

class NamingRecordPImpl(view: NamingRecordContract.IView) : BasePImpl<NamingRecordContract.IView, NamingRecordContract.IModel>(), NamingRecordContract.IPresenter {

    init {
        mView = view
        mModel = NamingRecordMImpl()
    }

    override fun getData() {
        mView.showLoadingDialog()
        addSubscription((mModel.getCourseRecordList())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.dismissLoadingDialog()
                    if (it.isNotEmpty()) {
                        mView.showData(it)
                    } else {
                        mView.showEmpty()
                    }
                }, {
                    mView.dismissLoadingDialog()
                    mView.showError(it)
                }))
    }

}
