/*
 * Presenter for a screen about one class or course on a date, with a header summary and a list
 * paged by 20. setDate should run before requestData, because mDate starts empty and goes into
 * both requests. requestData resets to page 1 and starts the list request and the header request
 * independently, so either may finish first. loadMore appends further pages. On failure only
 * ApiException messages are shown as a toast, and other errors pass silently.
 */
package run.xbud.teacher.android.mvp.presenter.tools.indoorexercise

import android.os.Bundle

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import run.xbud.teacher.android.mvp.contract.tools.indoorexercise.IndoorExerciseClassContract
import run.xbud.teacher.android.mvp.model.tools.indoorexercise.IndoorExerciseClassMImpl
import run.xbud.teacher.android.mvp.presenter.BasePImpl
import run.xbud.teacher.android.network.ApiException
import run.xbud.teacher.android.utils.ToastUtil

/**
 * @Classname IndoorExerciseClassPImpl
 * @Description 室内操单班级和课程的详情页面Presenter实现
 */
class IndoorExerciseClassPImpl(view: IndoorExerciseClassContract.IView) : BasePImpl<IndoorExerciseClassContract.IView, IndoorExerciseClassContract.IModel>(), IndoorExerciseClassContract.IPresenter {

    init {
        mView = view
        mModel = IndoorExerciseClassMImpl()
    }

    private var mTitle = ""
    private var mId = 0
    private var mType = 0
    private var mMid = 0
    private var mDate = ""
    /**
     * Set after each successful page and cleared when a page is empty. It stays unchanged on
     * error.
     */
    private var mHasMore = false
    /**
     * Number of the next page to fetch. requestData resets it to 1, and a successful page
     * increments it.
     */
    private var mPageNum = 1

    /**
     * No loading dialog here, because getHeadData shows one whenever requestData starts both
     * requests.
     */
    override fun getData() {
        addSubscription(
            mModel.getData(mDate, mId, mType, 20, mPageNum)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        if (it.isNotEmpty()) {
                            if (mPageNum == 1) {
                                mView.showList(it)
                            } else {
                                mView.addList(it)
                            }
                            // A full page of 20 allows another loadMore. For example, 12 items end
                            // paging.
                            mHasMore = it.size >= 20
                        } else {
                            mHasMore = false
                            if (mPageNum == 1) {
                                // An empty first page clears the old list, for example after the
                                // date changes.
                                mView.clearData()
                            }
                        }
                        mPageNum += 1
                        mView.removeMoreItem()
                    }, {
                        // The footer is removed even on error. mPageNum does not change, so the
                        // next loadMore retries the same page.
                        mView.removeMoreItem()
                        if (it is ApiException) {
                            ToastUtil.show(it.message)
                        }
                    })
        )
    }

    /**
     * Fetches the summary for the same date, id and type as the list. Only this request controls
     * the loading dialog.
     */
    private fun getHeadData() {
        mView.showLoadingDialog()
        addSubscription(
            mModel.getHeadInfo(mDate, mId, mType).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        mView.dismissLoadingDialog()
                        mView.showHeadView(it)
                    }, {
                        mView.dismissLoadingDialog()
                        if (it is ApiException) {
                            ToastUtil.show(it.message)
                        }
                    })
        )
    }

    override fun loadMore() {
        // mPageNum != 1 blocks loadMore until a first page has loaded since the last requestData.
        if (mHasMore && mPageNum != 1) {
            getData()
            mView.showMoreItem()
        }
    }

    override fun requestData() {
        // The page must be reset before getData, because getData reads mPageNum to choose between
        // showList and addList.
        mPageNum = 1
        getData()
        getHeadData()
    }

    override fun initExtra(bundle: Bundle?) {
        try {
            bundle?.let {
                // Missing int keys read as 0. Only a null bundle or an exception leads to
                // showExtraError.
                mTitle = it.getString("extra_title", "")
                mId = it.getInt("extra_id")
                mType = it.getInt("extra_type")
                mMid = it.getInt("extra_mid")
                return
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        mView.showExtraError()
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        outState?.putString("extra_title", mTitle)
        outState?.putInt("extra_id", mId)
        outState?.putInt("extra_type", mType)
        outState?.putInt("extra_mid", mMid)
    }


    /**
     * mType 1 gives the class title, and any other value gives the course title.
     */
    override fun getTitle(): String {
        return if (mType == 1) {
            "我的班级"
        } else {
            "我的课程"
        }
    }

    /**
     * Returns the title from the bundle, not the fixed screen title that getTitle builds.
     */
    override fun getClassName(): String {
        return mTitle
    }

    override fun setDate(date: String) {
        mDate = date
    }
}
