/*
 * Pages through a student's run history for one semester, twenty records per request. initExtra
 * reads the student and semester ids and reports an error unless both are present, and
 * onSaveInstanceState writes them back. getData, refreshData and loadMore share mPageNum and
 * mHasMoreItems. refreshData resets to page 1, and each successful fetch moves the page forward.
 * So loadMore asks for the next page only after an earlier load succeeded and returned a full
 * page.
 */
package run.xbud.teacher.android.mvp.presenter.tools.indoorexercise

import android.os.Bundle
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import run.xbud.teacher.android.mvp.contract.tools.indoorexercise.IndoorExerciseRecordContract
import run.xbud.teacher.android.mvp.model.tools.indoorexercise.IndoorExerciseRecordMImpl
import run.xbud.teacher.android.mvp.presenter.BasePImpl

class IndoorExerciseRecordPImpl(view: IndoorExerciseRecordContract.IView) : BasePImpl<IndoorExerciseRecordContract.IView, IndoorExerciseRecordContract.IModel>(), IndoorExerciseRecordContract.IPresenter {

    private var mPageNum = 1                // 页码
    private var mHasMoreItems: Boolean = false   // 是否还有更多项
    private var mUid = -1                   // 用户id
    private var mSid = -1                   // 学期id

    init {
        mView = view
        mModel = IndoorExerciseRecordMImpl()
    }

    override fun initExtra(bundle: Bundle?) {
        bundle?.let {
            try {
                mUid = it.getInt("extra_student_id", -1)
                mSid = it.getInt("extra_semester_id", -1)
                // Both keys default to -1, so a missing id falls through to showExtraError.
                if (mUid != -1 && mSid != -1) return
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        mView.showExtraError()
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        outState?.putInt("extra_student_id", mUid)
        outState?.putInt("extra_semester_id", mSid)
    }

    override fun getData() {
        // Only the first page uses the blocking dialog; later pages rely on the load-more item
        // that loadMore shows.
        if (mPageNum == 1) mView.showLoadingDialog()
        addSubscription(mModel.getRunHistory(mPageNum, 20, mUid, mSid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ data ->
                    mView.dismissLoadingDialog()
                    if (data.isNotEmpty()) {
                        if (mPageNum == 1) {
                            mView.showView(data)
                        } else {
                            mView.showMoreData(data)
                        }
                        // A full page of 20 means another page may exist; for example, 20 items
                        // keeps loading enabled and 13 items stops it.
                        mHasMoreItems = data.size >= 20
                    } else {
                        mHasMoreItems = false
                        if (mPageNum == 1) {
                            mView.showEmpty()
                        }
                    }
                    mPageNum ++
                    mView.removeMoreItem()
                }, {
                    mView.dismissLoadingDialog()
                    if (mPageNum == 1) {
                        mView.showFirstError(it.message ?: "")
                    } else {
                        mView.showMoreError(it.message ?: "")
                    }
                }))
    }

    override fun refreshData() {
        mPageNum = 1
        getData()
    }

    override fun loadMore() {
        // The mPageNum != 1 check blocks load-more until a first page has loaded successfully.
        if (mHasMoreItems && mPageNum != 1) {
            getData()
            mView.showMoreItem()
        }
    }
}
