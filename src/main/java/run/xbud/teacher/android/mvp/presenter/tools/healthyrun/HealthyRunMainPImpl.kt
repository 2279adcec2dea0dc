/*
 * Presenter for a healthy-run summary screen. It loads one summary for the id held in mMid and
 * turns its class and course lists into a single list of rows for the view. initExtra must run
 * before getData, or the request uses mMid's default of 0. The model is called on an IO thread and
 * results come back on the main thread, ending in showView, showEmpty or showError. editBean
 * clears and refills the same mList and mCidList on each call, so the list it returns is
 * overwritten by the next call.
 */
package run.xbud.teacher.android.mvp.presenter.tools.healthyrun

import android.os.Bundle

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import run.xbud.teacher.android.entity.tools.healthyrun.HRCommonBean
import run.xbud.teacher.android.entity.tools.healthyrun.HRCourseListBean
import run.xbud.teacher.android.entity.tools.healthyrun.HRMainBean
import run.xbud.teacher.android.mvp.contract.tools.healthyrun.HealthyRunMainContract
import run.xbud.teacher.android.mvp.model.tools.healthyrun.HealthyRunMainMImpl
import run.xbud.teacher.android.mvp.presenter.BasePImpl
import run.xbud.teacher.android.network.ApiNullException

/**
 * @Classname HealthyRunMainPImpl
 * @Description 阳光健康跑主页面
 */
class HealthyRunMainPImpl(
    view: HealthyRunMainContract.IView
) : BasePImpl<HealthyRunMainContract.IView, HealthyRunMainContract.IModel>(),
        HealthyRunMainContract.IPresenter {

    init {
        mView = view
        mModel = HealthyRunMainMImpl()
    }

    /**
     * Id read from the bundle under "extra_mid" and written back by onSaveInstance under the same
     * key.
     */
    private var mMid = 0
    /**
     * Shared row list returned by editBean. It is cleared on each call, not copied.
     */
    private val mList = ArrayList<HRCommonBean>()
    /**
     * Ids of the course rows, in the same order as those rows. It is filled only for type 2 and
     * read through getCidList.
     */
    private val mCidList = ArrayList<Int>()

    override fun getData() {
        mView.showLoadingDialog()
        addSubscription(
            mModel.getData(mMid).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.dismissLoadingDialog()
                    mView.showView(it)
                }, {
                    mView.dismissLoadingDialog()
                    // A null-body API result counts as "no data", so the view shows its empty
                    // state instead of an error.
                    if (it is ApiNullException)
                        mView.showEmpty() else mView.showError(it)
                })
        )
    }

    /**
     * Class rows come first (type 1), then course rows (type 2). A null list adds nothing. For
     * example, 2 classes and 3 courses give 1 header, 2 rows, 1 header and 3 rows, which makes 7
     * entries.
     */
    override fun editBean(bean: HRMainBean): ArrayList<HRCommonBean> {
        mList.clear()
        mCidList.clear()
        bean.classList?.let {
            addListData(it, 1, bean.totalClassNum, bean.goalMethod)
        }
        bean.courseList?.let {
            addListData(it, 2, bean.totalCourseNum, bean.goalMethod)
        }
        return mList
    }

    /**
     * 合并两个课程/班级数据，并通过Type区分
     */
    private fun addListData(
        list: List<HRCourseListBean>,
        type: Int,
        totalNum: Int,
        method: Int
    ) {
        // An empty list adds no header either, so a group with no entries does not appear at all.
        if (list.isNotEmpty()) {
            val head = HRCommonBean()
            // The header uses viewType 1 and carries the group total from the main bean. Item rows
            // below use viewType 2.
            head.viewType = 1
            head.type = type
            head.totalCount = totalNum
            mList.add(head)
            for (course in list) {
                val commonBean = HRCommonBean()
                commonBean.viewType = 2
                commonBean.type = type
                commonBean.name = course.name
                commonBean.totalCount = course.number
                commonBean.completeNum = course.completeNum
                commonBean.unCompleteNum = course.unCompleteNum
                commonBean.goalMethod = method
                commonBean.totalDistance = course.totalDistance
                // totalCount takes course.number, while the course's own totalCount goes into
                // totalGradeCount.
                commonBean.totalGradeCount = course.totalCount
                commonBean.id = course.id
                mList.add(commonBean)
                if (type == 2) {
                    // 获取课程ID列表
                    mCidList.add(course.id)
                }
            }
        }
    }

    override fun initExtra(bundle: Bundle?) {
        try {
            bundle?.let {
                // getInt with no default gives 0 when the key is missing. Only a null bundle or a
                // thrown exception reaches showExtraError.
                mMid = it.getInt("extra_mid")
                // This return is non-local because let is inline, so it leaves initExtra and skips
                // showExtraError.
                return
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        mView.showExtraError()
    }

    override fun onSaveInstance(bundle: Bundle?) {
        bundle?.putInt("extra_mid", mMid)
    }

    override fun getMid(): Int {
        return mMid
    }

    override fun getCidList(): ArrayList<Int> {
        return mCidList
    }
}
