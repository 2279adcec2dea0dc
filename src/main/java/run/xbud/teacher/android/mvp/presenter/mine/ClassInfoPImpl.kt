/*
 * Drives a paged student list for one class and can remove a student from it. The ids and display
 * names come from the launching Bundle, and the ids are passed to every model request, so
 * initExtra must run before any request. onSaveInstanceState writes the same keys back so
 * initExtra can restore them. getData, refresh and loadMore share mPageNum and mHasMore. refresh
 * goes back to page 1, each successful load advances the page, and loadMore only fetches after a
 * full page.
 */
package run.xbud.teacher.android.mvp.presenter.mine

import android.os.Bundle
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import run.xbud.teacher.android.entity.mine.ClassInfoBean
import run.xbud.teacher.android.mvp.contract.mine.ClassInfoContract
import run.xbud.teacher.android.mvp.model.mine.ClassInfoMImpl
import run.xbud.teacher.android.mvp.presenter.BasePImpl
import run.xbud.teacher.android.network.ApiNullException
import run.xbud.teacher.android.utils.ToastUtil

class ClassInfoPImpl(view: ClassInfoContract.IView) :
    BasePImpl<ClassInfoContract.IView, ClassInfoContract.IModel>(),
    ClassInfoContract.IPresenter {

    /**
     * A value of -1 means the id was not supplied. initExtra treats any of the three ids still at
     * -1 as missing extras.
     */
    private var mCId: Int = -1
    private var mSId: Int = -1
    private var mMId: Int = -1
    private var mSchoolName: String = ""
    private var mSemesterName: String = ""
    private var mTitle: String = ""
    /**
     * This is the 1-based page to request next. It goes up after every successful load.
     */
    private var mPageNum: Int = 1
    private var mHasMore: Boolean = false

    init {
        mView = view
        mModel = ClassInfoMImpl()
    }

    override fun initExtra(bundle: Bundle?) {
        try {
            if (null != bundle) {
                mSchoolName =
                    bundle.getString("extra_school_name", "")
                mTitle =
                    bundle.getString("extra_title", "")
                mSemesterName =
                    bundle.getString("extra_semester_name", "")
                mCId = bundle.getInt("extra_cid", -1)
                mSId = bundle.getInt("extra_sid", -1)
                mMId = bundle.getInt("extra_mid", -1)
                // Each getInt falls back to -1, so an absent key shows the extras error. The
                // values read are still kept.
                if (mCId == -1 || mSId == -1 || mMId == -1) {
                    mView.showExtra()
                }
            } else {
                mView.showExtra()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            mView.showExtra()
        }
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        outState?.let {
            it.putString("extra_school_name", mSchoolName)
            it.putString("extra_title", mTitle)
            it.putString("extra_semester_name", mSemesterName)
            it.putInt("extra_cid", mCId)
            it.putInt("extra_sid", mSId)
            it.putInt("extra_mid", mMId)
        }
    }

    override fun getClassName(): String {
        return mTitle
    }

    override fun getSchoolName(): String {
        return mSchoolName
    }

    override fun getSemesterName(): String {
        return mSemesterName
    }

    override fun getCId(): Int {
        return mCId
    }

    override fun getSId(): Int {
        return mSId
    }

    override fun loadMore() {
        if (!mHasMore) {
            return
        }
        // Page 1 means nothing has loaded since the last refresh, so there is nothing to append to
        // yet.
        if (mPageNum == 1) {
            return
        }
        getData()

        // The more-item row is shown after the request is queued. The success path removes it
        // again through removeMoreItem.
        mView.showMoreItem()
    }

    override fun refresh() {
        mPageNum = 1
        getData()
    }

    override fun getData() {
        mView.showLoadingDialog()
        addSubscription(
            mModel.getStudentList(mCId, mSId, mMId, mPageNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { bean ->
                        mView.dismissLoadingDialog()
                        // This check runs before the increment, so true tells the view to replace
                        // its list rather than append to it.
                        mView.showView(bean, mPageNum == 1)
                        // A page of 10 or more students counts as possibly having a next page. For
                        // example, 10 rows on page 2 set mHasMore and move to page 3, while 7 rows
                        // stop further loadMore calls.
                        mHasMore =
                                bean.studentInfo.size >= 10
                        mPageNum++

                        mView.removeMoreItem()
                    },
                    { throwable ->
                        mView.dismissLoadingDialog()
                        // An ApiNullException shows the empty state. Other errors replace the
                        // screen on page 1, or mark only the load-more row as failed on later
                        // pages. mPageNum is not advanced on error, so a retry asks for the same
                        // page.
                        when (throwable) {
                            is ApiNullException -> {
                                mView.showEmpty()
                            }
                            else -> {
                                if (mPageNum == 1) {
                                    mView.showError(throwable)
                                } else {
                                    mView.showMoreError()
                                }
                            }
                        }
                    })
        )
    }

    override fun removeStudent(position: Int, bean: ClassInfoBean) {
        mView.showLoadingDialog()
        addSubscription(
            mModel.removeStudent(mCId, mSId, bean.uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { _ ->
                        mView.dismissLoadingDialog()
                        // The position passed in is handed back unchanged so the view can drop
                        // that row.
                        mView.removeStudentSuccess(position)
                    },
                    { throwable ->
                        mView.dismissLoadingDialog()
                        // An ApiNullException is ignored here. Any other error only produces a
                        // toast, and the list stays as it was.
                        if (throwable is ApiNullException) {
                        } else {
                            ToastUtil.show(throwable.message)
                        }
                    })
        )
    }
}
