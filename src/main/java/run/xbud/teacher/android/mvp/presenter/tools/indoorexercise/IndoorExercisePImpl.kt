/*
 * Loads the indoor-exercise data for one mode id and hands it to the view. initExtra has to run
 * first to read the mode id from the Bundle, or getData will request with the default 0.
 * onSaveInstance writes the id back under the same key so it survives recreation. getData shows a
 * loading dialog and fetches on the IO scheduler. Back on the main thread it passes the result to
 * showView, shows the empty state for an ApiNullException, or toasts any other error message.
 */
package run.xbud.teacher.android.mvp.presenter.tools.indoorexercise

import android.os.Bundle
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import run.xbud.teacher.android.entity.tools.healthyrun.HRCommonBean
import run.xbud.teacher.android.mvp.contract.tools.indoorexercise.IndoorExerciseContract
import run.xbud.teacher.android.mvp.model.tools.indoorexercise.IndoorExerciseMImpl
import run.xbud.teacher.android.mvp.presenter.BasePImpl
import run.xbud.teacher.android.network.ApiNullException
import run.xbud.teacher.android.utils.ToastUtil

class IndoorExercisePImpl(view: IndoorExerciseContract.IView) : BasePImpl<IndoorExerciseContract.IView, IndoorExerciseContract.IModel>(), IndoorExerciseContract.IPresenter {

    private var mList = ArrayList<HRCommonBean>()    // 跑步数据列表
    private var mMid: Int = 0   // 跑步模式id

    init {
        mView = view
        mModel = IndoorExerciseMImpl()
    }

    override fun getMid(): Int {
        return mMid
    }

    override fun getData() {
        mView.showLoadingDialog()
        addSubscription(mModel.getData(mMid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.dismissLoadingDialog()
                    mView.showView(it)
                }, {
                    mView.dismissLoadingDialog()
                    if (it is ApiNullException) {
                        mView.showEmpty()
                    } else {
                        ToastUtil.show(it.message)
                    }
                }))
    }

    override fun initExtra(bundle: Bundle?) {
        bundle?.let {
            try {
                mMid = it.getInt("extra_mid")
                // Returning here skips showExtraError, so the error is shown only when the bundle
                // is null or reading it threw.
                return
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        mView.showExtraError()
    }

    override fun onSaveInstance(bundle: Bundle?) {
        bundle?.let {
            it.putInt("extra_mid", mMid)
        }
    }
}
