/*
 * Backs both a paged record list and a single record's detail and review, with the mode set by
 * which extras are present. Title, id and type select list filtering; record id and uid select the
 * detail. `mPageNum` starts at 1 and advances only after a successful page, so a value other than
 * 1 means the first page has loaded. `requestUpdateStatus` changes `isNormal` and posts an
 * `AISportRecordBean` on the default EventBus.
 */
package run.xbud.teacher.android.mvp.presenter.tools.aisport

import android.os.Bundle

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus

import run.xbud.teacher.android.entity.tools.aisport.AISportRecordBean
import run.xbud.teacher.android.mvp.contract.tools.aisport.AISportRecordContract
import run.xbud.teacher.android.mvp.model.aisport.AISportRecordMImpl
import run.xbud.teacher.android.mvp.presenter.BasePImpl
import run.xbud.teacher.android.utils.ToastUtil

class AISportRecordPImpl(view: AISportRecordContract.IView)
    : BasePImpl<AISportRecordContract.IView, AISportRecordContract.IModel>(), AISportRecordContract.IPresenter {

    private var mSid = 0
    private var mTitle = ""
    private var mId = 0
    private var mType = 0

    /**
     * Paging state for the list: the selected date, the next page to request, and whether the last
     * page was full.
     */
    private var mDate = ""
    private var mPageNum = 1
    private var mHasMore = false

    private var mRecordId = 0
    private var mUId = 0

    /**
     * True until a loaded detail or a status update says otherwise.
     */
    private var isNormal = true

    init {
        mView = view
        mModel = AISportRecordMImpl()
    }

    override fun initExtra(bundle: Bundle?) {
        try {
            bundle?.run {
                mSid = getInt("extra_sid")
                // The title group is read only when its key exists, which matches
                // `onSaveInstanceState` writing it only for a non-empty title.
                if (containsKey("extra_title")) {
                    mTitle = getString("extra_title", "")
                    mId = getInt("extra_id")
                    mType = getInt("extra_type")
                }
                if (containsKey("extra_record_id")) {
                    mRecordId = getInt("extra_record_id")
                    mUId = getInt("extra_uid")
                }
            } ?: let {
                mView.showExtraError()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            mView.showExtraError()
        }
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        outState?.run {
            putInt("extra_sid", mSid)
            if (mTitle.isNotEmpty()) {
                putString("extra_title", mTitle)
                putInt("extra_id", mId)
                putInt("extra_type", mType)
            }
            // Record keys are saved only for a positive record id, so they survive restore only in
            // detail mode.
            if (mRecordId > 0) {
                putInt("extra_record_id", mRecordId)
                putInt("extra_uid", mUId)
            }
        }
    }

    override fun getTitle() = mTitle
    override fun isNormal() = isNormal
    /**
     * The fixed tag list is offered only while the record counts as normal; otherwise it is empty.
     */
    override fun getTags() = if (isNormal) "非本人运动,作弊,其他" else ""

    override fun loadMore() {
        // Requests the next page with no new date, but only after the first page has loaded and
        // that page was full.
        if (mHasMore && mPageNum != 1) {
            requestRecordList()
            mView.showMoreItem()
        }
    }

    /**
     * An empty date keeps the current date and page. The same non-empty date returns without a
     * request. A different date restarts at page 1. For example, with `mDate` "a", passing "a"
     * does nothing and "b" loads page 1 of "b".
     */
    override fun requestRecordList(date: String) {
        date.let {
            if (it.isNotEmpty()) {
                if (it == mDate) {
                    return
                }
                mPageNum = 1
                mDate = it
            }
        }
        mView.showLoadingDialog()
        addSubscription(mModel.requestRecordList(mSid, mDate, mId, mType, mPageNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.dismissLoadingDialog()
                    // The third argument tells the view whether to replace its rows (first page)
                    // or append to them.
                    mView.showView(it, mSid, mPageNum == 1)
                    // A page of 10 or more items allows another load. For example, 10 items on
                    // page 1 set `mHasMore` and move to page 2, while 7 items stop paging.
                    mHasMore = it.list.size >= 10
                    mPageNum++
                    mView.removeMoreItem()
                }) {
                    mView.dismissLoadingDialog()
                    // `mPageNum` is not advanced on failure, so a retry asks for the same page.
                    if (mPageNum == 1) {
                        ToastUtil.show(it.message)
                    } else {
                        mView.showMoreError()
                    }
                })
    }

    override fun requestDetail() {
        mView.showLoadingDialog()
        addSubscription(mModel.requestDetail(mRecordId, mUId, mSid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Status 0 is the normal state, the same value that a pass writes back in
                    // `requestUpdateStatus`.
                    isNormal = it.recordBean.status == 0
                    mView?.showDetail(it)
                    mView?.dismissLoadingDialog()
                }) {
                    mView.dismissLoadingDialog()
                    ToastUtil.show(it.message)
                })
    }

    override fun requestUpdateStatus(isPass: Boolean, reason: String?) {
        mView.showLoadingDialog()
        // A pass is sent as 0 and a fail as 1.
        val status = if (isPass) 0 else 1
        addSubscription(mModel.requestUpdateStatus(mRecordId, status, reason)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // A fail with a null or empty reason shows a fixed fallback text; a pass shows
                    // no reason.
                    val reasonText = if (isPass) {
                        ""
                    } else {
                        (reason ?: "").ifEmpty {
                            "成绩异常，具体原因请咨询老师"
                        }
                    }
                    isNormal = isPass
                    EventBus.getDefault().post(AISportRecordBean(recordId = mRecordId, status = status))
                    mView?.showReasonLayout(reasonText)
                    mView?.dismissLoadingDialog()
                }) {
                    mView.dismissLoadingDialog()
                    ToastUtil.show(it.message)
                })
    }
}
