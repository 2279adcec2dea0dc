/*
 * Checks for an app update: MainMImpl's update data is fetched on the io scheduler and passed to
 * the view's update dialog on the main thread. The empty error handler ignores any failure.
 */
package run.xbud.teacher.android.mvp.presenter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import run.xbud.teacher.android.mvp.contract.MainContract
import run.xbud.teacher.android.mvp.model.MainMImpl

class MainPImpl (view: MainContract.IView):
    BasePImpl<MainContract.IView, MainContract.IModel>(), MainContract.IPresenter {

    init {
        mView = view
        mModel = MainMImpl()
    }

    override fun checkUpdate() {
        addSubscription(mModel.getUpdateData()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // isForce becomes a boolean in which only the value 1 marks a forced update.
                mView.showUpdateDialog(
                    it.appVersion!!,
                    it.updateMsg!!,
                    it.downloadUrl!!,
                    it.isForce == 1,
                    it.pkgSize
                )
            },{}))

    }


}
