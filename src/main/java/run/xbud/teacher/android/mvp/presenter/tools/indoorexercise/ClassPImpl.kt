/*
 * Presenter for a paged list of classes or courses, using the same HRCommonBean row format as the
 * healthy-run screen. initExtra reads mid and type, and getData fetches page mPageNum in pages of
 * 10. initList turns each page into rows, adding a header only for the first page. The page number
 * advances only on success. loadMore asks for the next page only after the first page has loaded
 * and the last page came back full.
 */
package run.xbud.teacher.android.mvp.presenter.tools.indoorexercise

import android.os.Bundle

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import run.xbud.teacher.android.entity.tools.healthyrun.HRCommonBean
import run.xbud.teacher.android.entity.tools.indoorexercise.IEClassBean
import run.xbud.teacher.android.mvp.contract.tools.indoorexercise.ClassContract
import run.xbud.teacher.android.mvp.model.tools.indoorexercise.ClassMImpl
import run.xbud.teacher.android.mvp.presenter.BasePImpl

/**
 * @Classname ClassPImpl
 */
class ClassPImpl(view: ClassContract.IView) :
        BasePImpl<ClassContract.IView, ClassContract.IModel>(), ClassContract.IPresenter {

    init {
        mView = view
        mModel = ClassMImpl()
    }

    /**
     * Set after each successful page and cleared when a page is empty. It stays unchanged on
     * error.
     */
    private var mHasMoreItems = false
    /**
     * Number of the next page to fetch, starting at 1.
     */
    private var mPageNum = 1
    /**
     * -1 marks a value missing from the bundle. initExtra reports an error if either this or mType
     * is still -1.
     */
    private var mMid = -1
    private var mType = -1


    override fun initExtra(bundle: Bundle?) {
        try {
            bundle?.let {
                mMid = it.getInt("extra_mid", -1)
                mType = it.getInt("extra_type", -1)
                if (mMid != -1 && mType != -1) {
                    return
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        mView.showExtraError()
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        outState?.putInt("extra_mid", mMid)
        outState?.putInt("extra_type", mType)
    }

    override fun getData() {
        // The blocking dialog appears only for the first page. Later pages show a footer item
        // through loadMore.
        if (mPageNum == 1) {
            mView.showLoadingDialog()
        }
        addSubscription(
            mModel.getData(mPageNum, 10, mMid, mType)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        mView.dismissLoadingDialog()
                        if (it.list.isNotEmpty()) {
                            if (mPageNum == 1)
                                // initList reads mPageNum before it is incremented below, so only
                                // page 1 gets a header row.
                                mView.showView(initList(it))
                            else
                                mView.showMoreData(initList(it))
                            // Only a full page suggests more data: 7 items set false, 10 set true.
                            // If the total is exactly 10, the next load comes back empty and sets
                            // false without showEmpty, because the page is no longer 1.
                            mHasMoreItems = it.list.size >= 10
                        } else {
                            mHasMoreItems = false
                            if (mPageNum == 1) {
                                mView.showEmpty()
                            }
                        }
                        // The page advances only here. After an error mPageNum stays put, so a
                        // retry fetches the same page.
                        mPageNum += 1
                        mView.removeMoreItem()
                    }, {
                        mView.dismissLoadingDialog()
                        // mPageNum still equals 1 only if no page has loaded yet, which separates
                        // a first-load failure from a load-more failure.
                        if (mPageNum == 1) {
                            mView.showFirstError(it.message ?: "")
                        } else {
                            mView.showMoreError(it.message ?: "")
                        }
                    })
        )
    }

    override fun loadMore() {
        // mPageNum != 1 blocks loadMore until the first page has succeeded.
        if (mHasMoreItems && mPageNum != 1) {
            getData()
            mView.showMoreItem()
        }
    }

    override fun initList(bean: IEClassBean): ArrayList<HRCommonBean> {
        val list = ArrayList<HRCommonBean>()
        // Callers use this at page 1 to get a header that holds bean.totalNum and the current
        // mType.
        if (mPageNum == 1) {
            val head = HRCommonBean()
            head.viewType = 1
            head.totalCount=bean.totalNum
            head.type = mType
            list.add(head)
        }
        for (course in bean.list) {
            val commonBean = HRCommonBean()
            commonBean.viewType = 2
            commonBean.type = mType
            commonBean.name = course.name
            commonBean.totalCount = course.number
            commonBean.completeNum = course.completeNum
            commonBean.unCompleteNum = course.unCompleteNum
            // goalMethod is fixed at 2 for these rows rather than taken from the data.
            commonBean.goalMethod = 2
            commonBean.totalResult=course.totalResult
            commonBean.id=course.id
            list.add(commonBean)
        }
        return list
    }

    override fun getMid(): Int {
        return mMid
    }
}
