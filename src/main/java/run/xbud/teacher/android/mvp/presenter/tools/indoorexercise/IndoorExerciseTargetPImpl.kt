/*
 * Fetches the indoor-exercise target list and shows it, with the screen title carried in the
 * launch Bundle. initExtra reads the title, onSaveInstance writes it back under the same key, and
 * getTitle exposes it to the view. getData shows a loading dialog and runs the request on the IO
 * scheduler. On the main thread, an empty list and an ApiNullException both lead to the empty
 * state, and any other error goes to showError.
 */
package run.xbud.teacher.android.mvp.presenter.tools.indoorexercise

import android.os.Bundle
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import run.xbud.teacher.android.mvp.contract.tools.indoorexercise.IndoorExerciseTargetContract
import run.xbud.teacher.android.mvp.model.tools.indoorexercise.IndoorExerciseTargetMImpl
import run.xbud.teacher.android.mvp.presenter.BasePImpl
import run.xbud.teacher.android.network.ApiNullException

class IndoorExerciseTargetPImpl(view: IndoorExerciseTargetContract.IView) : BasePImpl<IndoorExerciseTargetContract.IView, IndoorExerciseTargetContract.IModel>(), IndoorExerciseTargetContract.IPresenter {

    private var mTitle: String = ""  // 界面标题

    init {
        mView = view
        mModel = IndoorExerciseTargetMImpl()
    }

    override fun getTitle(): String {
        return mTitle
    }

    override fun getData() {
        mView.showLoadingDialog()
        addSubscription(mModel.getData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.dismissLoadingDialog()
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
        bundle?.let {
            try {
                // A missing key gives an empty title rather than an error; showExtraError runs
                // only for a null bundle or an exception.
                mTitle = it.getString("extra_title", "")
                return
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        mView.showExtraError()
    }

    override fun onSaveInstance(bundle: Bundle?) {
        bundle?.let {
            it.putString("extra_title", mTitle)
        }
    }
}
