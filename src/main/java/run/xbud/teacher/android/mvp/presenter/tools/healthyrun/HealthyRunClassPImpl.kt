/*
 * Presenter that keeps title, id, type and mid from the launch bundle plus a date set by the view,
 * and loads data for that date, id and type. The model call runs on an IO thread and the result
 * reaches the view on the main thread. setDate has to be called before getData, or an empty date
 * is sent. onSaveInstanceState saves the four bundle values but not the date, so after recreation
 * the view must call setDate again.
 */
package run.xbud.teacher.android.mvp.presenter.tools.healthyrun

import android.os.Bundle

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import run.xbud.teacher.android.mvp.contract.tools.healthyrun.HealthyRunClassContract
import run.xbud.teacher.android.mvp.model.tools.healthyrun.HealthyRunClassMImpl
import run.xbud.teacher.android.mvp.presenter.BasePImpl
import run.xbud.teacher.android.network.ApiException
import run.xbud.teacher.android.utils.ToastUtil

class HealthyRunClassPImpl(view: HealthyRunClassContract.IView) :
    BasePImpl<HealthyRunClassContract.IView, HealthyRunClassContract.IModel>(),
    HealthyRunClassContract.IPresenter {
    private var mTitle = ""
    private var mId = 0
    private var mType = 0
    private var mDate = ""
    private var mMid = 0

    init {
        mView = view
        mModel = HealthyRunClassMImpl()
    }

    override fun getData() {
        mView.showLoadingDialog()
        // mDate stays "" until setDate is called.
        addSubscription(mModel.getData(mDate,mId,mType)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mView.dismissLoadingDialog()
                mView.showView(it)
            }, {
                mView.dismissLoadingDialog()
                // Only ApiException messages are shown, and other errors just close the dialog.
                if (it is ApiException) {
                    ToastUtil.show(it.message)
                }
            }))
    }

    override fun initExtra(bundle: Bundle?) {
        try {
            bundle?.apply {
                // A missing title reads as "" and missing ints read as 0, so only a null bundle or
                // an exception leads to showExtraError.
                mTitle = getString("extra_title","")
                mId = getInt("extra_id")
                mType = getInt("extra_type")
                mMid = getInt("extra_mid")
                // Inside the inline apply, this return leaves initExtra and skips showExtraError.
                return
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Reached when the bundle is missing or could not be read
        mView.showExtraError()
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        // Uses the same keys initExtra reads, so a restored bundle round-trips.
        outState?.apply {
            putString("extra_title",mTitle)
            putInt("extra_id",mId)
            putInt("extra_type",mType)
            putInt("extra_mid",mMid)
        }
    }

    override fun setDate(date: String) {
        mDate = date
    }

    override fun getTitle(): String {
        return mTitle
    }

    override fun getMid(): Int {
        return mMid
    }

    override fun getType(): Int {
        return mType
    }
}
