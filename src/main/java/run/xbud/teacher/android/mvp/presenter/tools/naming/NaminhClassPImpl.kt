/*
 * Loads the data for one class and exposes its title. initExtra reads the class name and id from
 * the launching bundle, and onSaveInstance writes them back under the same keys. getData requests
 * data for the stored class id on an IO thread and reports on the main thread. Until initExtra
 * runs, getData asks for id 0 and getTitle returns an empty string.
 */
package run.xbud.teacher.android.mvp.presenter.tools.naming

import android.os.Bundle
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import run.xbud.teacher.android.mvp.contract.tools.naming.NamingClassContract
import run.xbud.teacher.android.mvp.model.tools.naming.NamingClassMImpl
import run.xbud.teacher.android.mvp.presenter.BasePImpl
import run.xbud.teacher.android.network.ApiNullException

class NaminhClassPImpl(view: NamingClassContract.IView) : BasePImpl<NamingClassContract.IView, NamingClassContract.IModel>(), NamingClassContract.IPresenter {

    private var mClassId: Int = 0
    private var mTitle: String = ""

    companion object {
        private const val EXTRA_CLASS_NAME = "extra_class_name"
        private const val EXTRA_CLASS_ID = "extra_class_id"
    }

    init {
        mView = view
        mModel = NamingClassMImpl()
    }

    override fun getData() {
        mView.showLoadingDialog()
        addSubscription(mModel.getData(mClassId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.dismissLoadingDialog()
                    // Both an empty result and an ApiNullException lead to the empty state, so the
                    // view shows no data the same way in either case.
                    if (it.isNotEmpty()) {
                        mView.showView(it)
                    } else {
                        mView.showEmpty()
                    }
                }, {
                    mView.dismissLoadingDialog()
                    if (it is ApiNullException) {
                        mView.showEmpty()
                    } else {
                        mView.showError(it)
                    }
                }))
    }

    override fun initExtra(bundle: Bundle?) {
        try {
            // The return inside let leaves initExtra; showExtraError runs only when the bundle is
            // null or a read throws, and a missing class id reads as 0.
            bundle?.let {
                mTitle = it.getString(EXTRA_CLASS_NAME, "")
                mClassId = it.getInt(EXTRA_CLASS_ID)
                return
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        mView.showExtraError()
    }

    override fun onSaveInstance(bundle: Bundle?) {
        bundle?.let {
            it.putString(EXTRA_CLASS_NAME, mTitle)
            it.putInt(EXTRA_CLASS_ID, mClassId)
        }
    }

    override fun getTitle(): String = mTitle
}
