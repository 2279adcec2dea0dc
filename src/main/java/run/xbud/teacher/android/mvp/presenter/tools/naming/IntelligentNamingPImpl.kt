/*
 * Drives a live roll call for one course: it checks for an unfinished roll call, starts or ends
 * one, and polls its results while it runs. initExtra reads the course, mode and headcount from
 * the launch Bundle, and onSaveInstanceState saves them again. mCRCId is the shared state:
 * getUnFinishedNaming or startNaming sets it, and getData, endNaming and onResume all use it.
 * Polling runs on a main-thread Handler. getData reposts mRunnable every 15 seconds, onPause and
 * onDestroy cancel it, and onResume restarts it only while a roll call is active.
 */
package run.xbud.teacher.android.mvp.presenter.tools.naming

import android.os.Bundle
import android.os.Handler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import run.xbud.teacher.android.mvp.contract.tools.naming.IntelligentNamingContract
import run.xbud.teacher.android.mvp.model.tools.naming.IntelligentNamingMImpl
import run.xbud.teacher.android.mvp.presenter.BasePImpl
import run.xbud.teacher.android.network.ApiException
import run.xbud.teacher.android.utils.ToastUtil

class IntelligentNamingPImpl(view: IntelligentNamingContract.IView) : BasePImpl<IntelligentNamingContract.IView, IntelligentNamingContract.IModel>(), IntelligentNamingContract.IPresenter {

    private var mTotalNum: Int = 0            // 总人数
    private var mCRCId: Int = 0               // 本次点名id
    private var mCId: Int = 0                 // 课程id
    private var mMId: Int = 0                 // 模式id
    private var mCourseName: String = ""      // 课程名称
    private var mHandler = Handler()
    /**
     * Each run calls getData, which schedules the next run, so a single post starts a loop that
     * repeats until the callbacks are removed.
     */
    private var mRunnable = Runnable { getData() }   // 定时刷新点名数据
    override fun getTotalNum(): Int {
        return mTotalNum
    }

    /**
     * mCRCId stays 0 until getUnFinishedNaming or startNaming stores an id, so a positive value
     * means a roll call is in progress.
     */
    override fun isCalling(): Boolean {
        return mCRCId > 0
    }

    init {
        mView = view
        mModel = IntelligentNamingMImpl()
    }

    override fun initExtra(bundle: Bundle?) {
        bundle?.let {
            try {
                mTotalNum = it.getInt("extra_total_num", 0)
                mCourseName = it.getString("extra_course_name", "")
                mCId = it.getInt("extra_cid", 0)
                mMId = it.getInt("extra_mid", 0)
                return
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        mView.showExtraError()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt("extra_total_num", mTotalNum)
        outState.putInt("extra_mid", mMId)
        outState.putInt("extra_cid", mCId)
        outState.putString("extra_course_name", mCourseName)
    }

    override fun onResume() {
        if (mCRCId > 0) {
            mHandler.post(mRunnable)
        }
    }

    override fun onPause() {
        // Removing all callbacks and messages with a null token clears any pending poll, so no
        // request fires while the screen is paused.
        mHandler.removeCallbacks(mRunnable)
        mHandler.removeCallbacksAndMessages(null)
    }

    override fun onDestroy() {
        super.onDestroy()
        mHandler.removeCallbacks(mRunnable)
    }

    override fun getUnFinishedNaming() {
        mView.showLoadingDialog()
        addSubscription(mModel.getUnFinishedNaming(mCId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.dismissLoadingDialog()
                    // A positive id means an earlier roll call for this course is still open, so
                    // polling resumes on it instead of offering to start a new one.
                    if (it > 0) {
                        mCRCId = it
                        mView.startNamingSuccess()
                        mHandler.post(mRunnable)
                    } else {
                        mView.showNameView()
                    }
                }, {
                    mView.dismissLoadingDialog()
                    if (it is ApiException) {
                        // Error code 20008 is only toasted and leaves the screen as it is; other
                        // errors replace the screen with the error view.
                        if (it.error == 20008) {
                            ToastUtil.show(it.message)
                        } else {
                            mView.showErrorView(it.message ?: "")
                        }
                    } else {
                        mView.showErrorView(it.message ?: "")
                    }
                })
        )
    }

    override fun getData() {
        addSubscription(mModel.getData(mCRCId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.showView(it)
                }, {
                    if (it is ApiException) {
                        ToastUtil.show(it.message)
                    }
                }))
        // The next poll is scheduled right after subscribing, before the response arrives, so
        // polling continues every 15 s even when a request fails.
        mHandler.postDelayed(mRunnable, 15000L)
    }

    override fun startNaming() {
        mView.showLoadingDialog()
        addSubscription(mModel.startNaming(mCourseName, mCId, mMId, mTotalNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.dismissLoadingDialog()
                    mCRCId = it
                    mView.startNamingSuccess()
                    mHandler.post(mRunnable)
                }, {
                    mView.dismissLoadingDialog()
                    if (it is ApiException) {
                        ToastUtil.show(it.message)
                    }
                })
        )
    }

    override fun endNaming() {
        mView.showLoadingDialog()
        addSubscription(mModel.endNaming(mCRCId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.dismissLoadingDialog()
                    // Polling stops only after the end call succeeds; if the call fails, polling
                    // keeps running.
                    mHandler.removeCallbacks(mRunnable)
                    mView.endNamingSuccess()
                }, {
                    mView.dismissLoadingDialog()
                    if (it is ApiException) {
                        ToastUtil.show(it.message)
                    }
                }))
    }
}
