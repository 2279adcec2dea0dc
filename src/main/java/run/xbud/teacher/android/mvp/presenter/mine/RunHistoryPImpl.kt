/*
 * Loads one student's run history for a semester in pages of 20. It also picks which summary view
 * the first page shows. initExtra reads the student and semester ids from the Bundle, and
 * onSaveInstanceState writes them back under the same keys. getData, refreshData and loadMore
 * share mPageNum and mHasMoreItems. refreshData restarts at page 1, each non-empty page advances
 * the page, and loadMore continues only after a full page.
 */
package run.xbud.teacher.android.mvp.presenter.mine

import android.os.Bundle
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import run.xbud.teacher.android.mvp.contract.mine.RunHistoryContract
import run.xbud.teacher.android.mvp.model.mine.RunHistoryMImpl
import run.xbud.teacher.android.mvp.presenter.BasePImpl

class RunHistoryPImpl(view: RunHistoryContract.IView) :
    BasePImpl<RunHistoryContract.IView, RunHistoryContract.IModel>(),
    RunHistoryContract.IPresenter {

    private var mUId: Int = -1
    private var mSId: Int = -1

    private var mPageNum: Int = 1
    private var mHasMoreItems: Boolean = false

    init {
        mView = view
        mModel = RunHistoryMImpl()
    }

    override fun initExtra(bundle: Bundle?) {
        try {
            if (bundle != null) {
                mUId = bundle.getInt("extra_student_id", -1)
                mSId = bundle.getInt("extra_semester_id", -1)
                if (mUId == -1 || mSId == -1) {
                    mView.showExtraError()
                }
            } else {
                mView.showExtraError()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            mView.showExtraError()
        }
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        outState?.run {
            putInt("extra_student_id", mUId)
            putInt("extra_semester_id", mSId)
        }
    }

    override fun getData() {
        // Only the first page shows the blocking dialog. Later pages use the load-more row
        // instead.
        if (mPageNum == 1) {
            mView.showLoadingDialog()
        }
        addSubscription(
            mModel.getRunHistory(mPageNum, 20, mUId, mSId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { bean ->
                        mView.dismissLoadingDialog()
                        if (bean.list.isNotEmpty()) {
                            if (mPageNum == 1) {
                                // goalMethod 0 selects the distance summary and 1 the count
                                // summary. Any other value calls neither view method, yet the page
                                // still counts as loaded.
                                if (bean.goalMethod == 0) {
                                    mView.showDisView(
                                        bean.list,
                                        bean.totalDis,
                                        bean.totalDays
                                    )
                                } else if (bean.goalMethod == 1) {
                                    mView.showCountView(
                                        bean.list,
                                        bean.totalCount,
                                        bean.totalDays
                                    )
                                }
                            } else {
                                mView.showMoreData(bean.list)
                            }

                            // For example, 20 items set the flag and move to the next page, while
                            // 12 items clear it so loadMore stops.
                            mHasMoreItems =
                                    bean.list.size >= 20
                            mPageNum++
                        } else {
                            // An empty page after the first leaves both mPageNum and mHasMoreItems
                            // as they were.
                            if (mPageNum == 1) {
                                mView.showEmpty()
                            }
                        }

                        mView.removeMoreItem()
                    },
                    { throwable ->
                        mView.dismissLoadingDialog()
                        // mPageNum is not advanced on failure, so the next call asks for the same
                        // page again.
                        if (mPageNum == 1) {
                            mView.showFirstError(throwable)
                        } else {
                            mView.showMoreError(throwable)
                        }
                    })
        )
    }

    override fun refreshData() {
        mPageNum = 1

        getData()
    }

    override fun loadMore() {
        if (!mHasMoreItems) {
            return
        }
        // Page 1 means no page has loaded since the last refresh, so loadMore waits for the first
        // load.
        if (mPageNum == 1) {
            return
        }
        getData()

        mView.showMoreItem()
    }
}
