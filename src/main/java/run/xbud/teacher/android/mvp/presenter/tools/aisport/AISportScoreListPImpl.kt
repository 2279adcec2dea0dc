/*
 * Loads a paged score list for the ids passed in as extras and builds the screen heading from the
 * school, semester and grade extras. `initExtra` or a restored bundle must fill `mCid`, `mGoalId`
 * and `mMid`, since every `getData` call sends them with `mPageNum`. `mPageNum` starts at 1 and
 * advances only after a page with content, so `loadMore` can use it to tell whether the first page
 * has loaded. Page size is inferred: a page of fewer than 10 entries ends paging.
 */
package run.xbud.teacher.android.mvp.presenter.tools.aisport

import android.os.Bundle

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import run.xbud.teacher.android.mvp.contract.tools.aisport.AISportScoreListContract
import run.xbud.teacher.android.mvp.model.aisport.AIScoreMImpl
import run.xbud.teacher.android.mvp.presenter.BasePImpl
import run.xbud.teacher.android.network.ApiNullException
import run.xbud.teacher.android.utils.replaceGrades

class AISportScoreListPImpl(view: AISportScoreListContract.IView)
    : BasePImpl<AISportScoreListContract.IView, AISportScoreListContract.IModel>(), AISportScoreListContract.IPresenter {

    private var mTitle = ""
    private var mGrades = ""
    private var mSemesterName = ""
    private var mSchoolName = ""

    /**
     * -1 marks an id that was not supplied.
     */
    private var mCid = -1
    private var mGoalId = -1
    private var mMid = -1

    private var mPageNum = 1
    private var mHasMore = false

    init {
        mView = view
        mModel = AIScoreMImpl()
    }

    override fun initExtra(bundle: Bundle?) {
        try {
            bundle?.run {
                mSchoolName = getString("extra_school_name", "")
                mTitle = getString("extra_title", "")
                mSemesterName = getString("extra_semester_name", "")
                mGrades = getString("extra_grades", "")
                mCid = getInt("extra_cid", -1)
                mGoalId = getInt("extra_goal_id", -1)
                mMid = getInt("extra_mid", -1)
            } ?: let {
                mView.showExtra()
                return
            }
            // Any missing id is reported, but the values read are still kept.
            if (mCid == -1 || mGoalId == -1 || mMid == -1) {
                mView.showExtra()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            mView.showExtra()
        }
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        outState?.run {
            putString("extra_school_name", mSchoolName)
            putString("extra_title", mTitle)
            putString("extra_semester_name", mSemesterName)
            putString("extra_grades", mGrades)
            putInt("extra_cid", mCid)
            putInt("extra_goal_id", mGoalId)
            putInt("extra_mid", mMid)
        }
    }

    override fun getTitle() = mTitle

    /**
     * Joins the school name, a space and the semester name, then appends the grades after
     * `replaceGrades`. For example, "A" and "S" give "A S" followed by the converted grades.
     */
    override fun getHead() =
            mSchoolName.plus(" ")
                    .plus(mSemesterName)
                    .plus(mGrades.replaceGrades())


    override fun loadMore() {
        // Skips the request when the last page was short or the first page has not loaded yet.
        if (!mHasMore || mPageNum == 1) {
            return
        }
        getData()
        mView.showMoreItem()
    }

    override fun getData() {
        mView.showLoadingDialog()
        addSubscription(mModel.getScoreList(mCid, mGoalId, mMid, mPageNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.dismissLoadingDialog()
                    // Only an empty first page shows the empty state. An empty later page still
                    // reaches `showView`, and its size of 0 ends paging.
                    if (mPageNum == 1 && it.scoreList.isEmpty()) {
                        mView.showEmpty()
                    } else {
                        mView.showView(it, mPageNum == 1, mGoalId)
                        // For example, 10 scores on page 1 keep paging on and move to page 2.
                        mHasMore = it.scoreList.size >= 10
                        mPageNum++
                        mView.removeMoreItem()
                    }
                }) {
                    mView.dismissLoadingDialog()
                    // An ApiNullException shows the empty state on the first page and ends paging on
                    // a later one.
                    if (it is ApiNullException && mPageNum == 1) {
                        mView.showEmpty()
                    } else if (it is ApiNullException) {
                        mHasMore = false
                        mView.removeMoreItem()
                    } else if (mPageNum == 1) {
                        mView.showError(it)
                    } else {
                        mView.showMoreError()
                    }
                })
    }
}
