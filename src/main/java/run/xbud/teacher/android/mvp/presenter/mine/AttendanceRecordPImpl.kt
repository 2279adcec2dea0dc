/*
 * Holds the student and semester ids for an attendance overview and loads its tip text and tab
 * counts. initExtra reads the ids, or tells the view that the extras are bad. getTabData then
 * queries the model with those ids and, on the main thread, builds the tip, updates the three tab
 * counts and caches the finished and invalid counts. The setters can also overwrite those counts,
 * so readers see whichever write came last.
 */
package run.xbud.teacher.android.mvp.presenter.mine

import android.os.Bundle

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import run.xbud.teacher.android.mvp.contract.mine.AttendanceRecordContract
import run.xbud.teacher.android.mvp.model.mine.AttendanceRecordMImpl
import run.xbud.teacher.android.mvp.presenter.BasePImpl
import run.xbud.teacher.android.utils.ToastUtil

class AttendanceRecordPImpl(view: AttendanceRecordContract.IView) : BasePImpl<AttendanceRecordContract.IView, AttendanceRecordContract.IModel>(),AttendanceRecordContract.IPresenter{

    /**
     * Mirrors invalidTab from the last successful load, unless a setter changed it later.
     */
    private var mAbNormalCount = 0
    /**
     * Mirrors finishedTab from the last successful load, unless a setter changed it later.
     */
    private var mNormalCount = 0

    private var mUId = -1
    private var mSId = -1

    init {
        mView = view
        mModel = AttendanceRecordMImpl()
    }

    /**
     * Returns early only when both ids are present; a null bundle, a missing key (read as -1) or
     * an exception while reading all lead to showExtraError.
     */
    override fun initExtra(bundle: Bundle?) {
        try {
            if (bundle != null) {
                mUId = bundle.getInt("extra_student_id", -1)
                mSId = bundle.getInt("extra_semester_id", -1)
                if (mUId != -1 && mSId != -1) {
                    return
                }
            }
        }catch (e: Exception) {
            e.printStackTrace()
        }


        mView.showExtraError()
    }

    /**
     * Saves under the same keys initExtra reads, so a restored bundle passes its check.
     */
    override fun onSaveInstanceState(outState: Bundle?) {

        if (outState != null) {
            outState.putInt("extra_student_id", mUId)
            outState.putInt("extra_semester_id", mSId)
        }
    }

    override fun getSId(): Int {
        return mSId
    }

    override fun getUId(): Int {
        return mUId
    }

    override fun getNormalCount(): Int {
        return mNormalCount
    }

    override fun getAbNormalCount(): Int {
        return mAbNormalCount
    }

    override fun setNormalCount(count: Int) {
        mNormalCount = count
    }

    override fun setAbNormalCount(count: Int) {
        mAbNormalCount = count
    }

    override fun getTabData() {

        mView.showLoadingDialog()
        addSubscription(
                mModel.getTabData(mUId, mSId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({

                            mView.dismissLoadingDialog()
                            // init view
                            val tipBean = it.attendanceRecordListTarget
                            // For example, semester "S1", times "8:00" and "9:00", a target of 30
                            // and 20 minutes give "S1(考勤时间:8:00~9:00，共30次，每次签到20分钟)".
                            mView.showTip(tipBean.semesterName + "(考勤时间:" + tipBean.startTime + "~" + tipBean.endTime + "，共" + tipBean.targetTotalAmount + "次，每次签到" + tipBean.minDuration + "分钟)")

                            mView.changeTabView(it.invalidTab, it.totalTab, it.finishedTab)

                            mNormalCount = it.finishedTab
                            mAbNormalCount = it.invalidTab

                        }, {

                            mView.dismissLoadingDialog()
                            // On failure the tabs are reset to zero, but the cached counts keep
                            // their earlier values.
                            mView.changeTabView(0, 0, 0)

                            ToastUtil.show(it.message)
                        })
        )
    }

}
