/*
 * Loads one student's attendance records for one semester page by page, and lets the state of a
 * single record be updated. initExtra must succeed first so that mSId and mUId are set. getData
 * then fetches page mPageNum on an IO thread and handles the result on the main thread, picking
 * the first-page or more-page view calls from that number. mPageNum and mHasMoreItems are shared
 * by getData and loadMore, so each non-empty page moves paging forward and decides whether
 * loadMore fetches again.
 */
package run.xbud.teacher.android.mvp.presenter.mine

import android.os.Bundle

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import run.xbud.teacher.android.entity.mine.AttendanceRecordBean
import run.xbud.teacher.android.mvp.contract.mine.ARecordListContract
import run.xbud.teacher.android.mvp.model.mine.ARecordListMImpl
import run.xbud.teacher.android.mvp.presenter.BasePImpl
import run.xbud.teacher.android.utils.ToastUtil

class ARecordListPImpl(view: ARecordListContract.IView) : BasePImpl<ARecordListContract.IView, ARecordListContract.IModel>(),ARecordListContract.IPresenter{

    /**
     * Set only after a non-empty page arrives, so loadMore does nothing before the first
     * successful load.
     */
    private var mHasMoreItems = false

    /**
     * Passed unchanged to the model as a filter and kept across state saves.
     */
    private var mStatus = 0
    /**
     * 1-based number of the next page to request; it grows only after a non-empty page.
     */
    private var mPageNum = 1

    private var mSId = -1 // 学期id
    private var mUId = -1 // 学生id

    init {
        mView = view
        mModel = ARecordListMImpl()
    }

    /**
     * Returns true only when both ids are present; a missing key reads as -1 and gives false, and
     * mStatus falls back to 0.
     */
    override fun initExtra(bundle: Bundle?): Boolean {

        if (bundle != null) {
            mUId = bundle.getInt("extra_student_id", -1)
            mSId = bundle.getInt("extra_semester_id", -1)
            mStatus = bundle.getInt("extra_status", 0)
            if (mUId != -1 && mSId != -1) {
                return true
            }
        }
        return false
    }

    /**
     * Uses the same keys initExtra reads, so the saved bundle can be passed back into initExtra.
     */
    override fun onSaveInstanceState(outState: Bundle?) {

        if (outState != null) {
            outState.putInt("extra_student_id", mUId)
            outState.putInt("extra_semester_id", mSId)
            outState.putInt("extra_status", mStatus)
        }
    }

    override fun getStatus(): Int {

        return mStatus
    }

    override fun getData() {

        mView.showLoadingDialog()
        addSubscription(
                mModel.getData(mSId, mUId, mPageNum, mStatus)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            mView.dismissLoadingDialog()
                            // An empty later page leaves mPageNum and mHasMoreItems unchanged and
                            // adds nothing to the view.
                            if (!it.isEmpty()) {

                                if (mPageNum == 1) {
                                    mView.showView(it)
                                } else {
                                    mView.showMoreView(it)
                                }

                                // a full page of 20 means there may be more
                                mHasMoreItems =( it.size >= 20)
                                // A first page of 20 moves mPageNum to 2 and keeps more loading
                                // on; a page of 12 also moves it to 2 but turns loadMore off.
                                mPageNum++
                            }else {
                                if (mPageNum == 1) {
                                    mView.showEmptyView()
                                }
                            }


                            // Runs after every success, empty or not, and removes the load-more
                            // indicator.
                            mView.removeMoreItem()
                        }, {
                            mView.dismissLoadingDialog()
                            // Errors are routed by page number; since mPageNum grows only on
                            // success, a failed first load goes to showFirstError.
                            if (mPageNum == 1) {
                                mView.showFirstError(it.message ?: "")
                            } else {
                                mView.showMoreError(it.message ?: "")
                            }
                        })
        )
    }

    override fun loadMore() {
        if (mHasMoreItems) {
            // Keeps loading more from requesting page 1 again.
            if (mPageNum == 1) return
            getData()
            // getData only starts the request, so the indicator appears before any result and is
            // removed in getData's success path.
            mView.showMoreItem()
        }
    }

    /**
     * Sends the record id together with the student id; on success the view refreshes just that
     * bean, and on failure the message is shown as a toast.
     */
    override fun updateState(bean: AttendanceRecordBean) {
        mView.showLoadingDialog()
        addSubscription(
                mModel.updateState(bean.recordId, mUId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            mView.dismissLoadingDialog()
                            mView.notifyItemSuccess(bean)
                        }, {
                            mView.dismissLoadingDialog()
                            ToastUtil.show(it.message)
                        })
        )
    }

}
