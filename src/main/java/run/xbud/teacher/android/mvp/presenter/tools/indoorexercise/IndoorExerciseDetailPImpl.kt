/*
 * Presenter for one result detail. It reads a long id from the bundle and makes a single fetch
 * behind a loading dialog. The model runs on an IO thread and the result is delivered to showView
 * on the main thread. The id is written back under the same key so the screen can be restored.
 */
package run.xbud.teacher.android.mvp.presenter.tools.indoorexercise

import android.os.Bundle

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import run.xbud.teacher.android.mvp.contract.tools.indoorexercise.IndoorExerciseDetailContract
import run.xbud.teacher.android.mvp.model.tools.indoorexercise.IndoorExerciseDetailMImpl
import run.xbud.teacher.android.mvp.presenter.BasePImpl
import run.xbud.teacher.android.network.ApiException
import run.xbud.teacher.android.utils.ToastUtil

/**
 * @Classname IndoorExerciseDetailPImpl
 * @Description 室内操结果查看详情页面Presenter实现
 */
class IndoorExerciseDetailPImpl(view: IndoorExerciseDetailContract.IView) : BasePImpl<IndoorExerciseDetailContract.IView, IndoorExerciseDetailContract.IModel>(), IndoorExerciseDetailContract.IPresenter {

    init {
        mView = view
        mModel = IndoorExerciseDetailMImpl()
    }

    /**
     * Stays 0 until initExtra reads "extra_indoor_id". getData sends whatever value is held here.
     */
    private var mIndoorId = 0L

    override fun getData() {
        mView.showLoadingDialog()
        addSubscription(
            mModel.getData(mIndoorId).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        mView.dismissLoadingDialog()
                        mView.showView(it)
                    }, {
                        mView.dismissLoadingDialog()
                        // Any other error only dismisses the dialog and shows nothing.
                        if (it is ApiException) {
                            ToastUtil.show(it.message)
                        }
                    })
        )
    }


    override fun initExtra(bundle: Bundle?) {
        // There is no try/catch here, unlike the other presenters. A missing key reads as 0L, and
        // only a null bundle reaches showExtraError.
        bundle?.let {
            mIndoorId = it.getLong("extra_indoor_id")
            return
        }
        mView.showExtraError()
    }

    override fun onSaveInstance(bundle: Bundle?) {
        bundle?.putLong("extra_indoor_id", mIndoorId)
    }
}
