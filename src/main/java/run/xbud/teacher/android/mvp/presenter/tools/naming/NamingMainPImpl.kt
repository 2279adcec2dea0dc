/*
 * Backs a summary screen of classes and courses with their attendance counts. initExtra and
 * onSaveInstance move mid in and out of a bundle. getData fetches the summary for that mid off the
 * main thread and passes it to the view. editBean flattens that result into one list of header and
 * item rows. The rows live in a single list owned by the presenter, so each editBean call clears
 * and refills the list that an earlier call returned.
 */
package run.xbud.teacher.android.mvp.presenter.tools.naming

import android.os.Bundle
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import run.xbud.teacher.android.entity.tools.naming.NamingCommonBean
import run.xbud.teacher.android.entity.tools.naming.NamingMainBean
import run.xbud.teacher.android.mvp.contract.tools.naming.NamingMainContract
import run.xbud.teacher.android.mvp.model.tools.naming.NamingMainMImpl
import run.xbud.teacher.android.mvp.presenter.BasePImpl
import run.xbud.teacher.android.network.ApiNullException

class NamingMainPImpl(view: NamingMainContract.IView) : BasePImpl<NamingMainContract.IView,
        NamingMainContract.IModel>(), NamingMainContract.IPresenter {

    private var mMid: Int = 0
    /**
     * Returned directly by editBean, so a caller still holding an earlier result sees it change on
     * the next call.
     */
    private val mList: ArrayList<NamingCommonBean> = ArrayList()

    companion object {
        private const val EXTRA_MID = "extra_mid"
    }

    init {
        mModel = NamingMainMImpl()
        mView = view
    }

    override fun getData() {
        mView.showLoadingDialog()
        addSubscription(mModel.getData(mMid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.dismissLoadingDialog()
                    mView.showView(it)
                }, {
                    mView.dismissLoadingDialog()
                    // An ApiNullException from the model counts as no data and shows the empty
                    // state; any other error goes to showError.
                    if (it is ApiNullException) {
                        mView.showEmpty()
                    } else {
                        mView.showError(it)
                    }
                }))
    }

    /**
     * Class rows come first, then course rows. Each non-empty section adds a viewType 1 header
     * carrying the section total, followed by one viewType 2 row per entry, and type marks the
     * section (1 for classes, 2 for courses). For example, two classes and three courses give 1 +
     * 2 + 1 + 3 = 7 rows. A null or empty section adds nothing, not even its header.
     */
    override fun editBean(bean: NamingMainBean): ArrayList<NamingCommonBean> {
        mList.clear()
        bean.classList?.let {
            if (it.isNotEmpty()) {
                mList.add(NamingCommonBean(viewType = 1, type = 1, totalCount = bean.totalClassNum))
                // Positional arguments set viewType 2 and type 1 first, then the class's course
                // count, name, attendance counts and ids.
                for (classItem in it) mList.add(NamingCommonBean(2, 1, classItem.courseCount, classItem.courseName, classItem.attendanceNum, classItem.absenteeismNum, classItem.lateNum, classItem.earlyNum, classItem.vacateNum, classItem.sickLeaveNum, classItem.cid, classItem.crcid))
            }
        }
        bean.courseList?.let {
            if (it.isNotEmpty()) {
                // 标题项：viewType 1
                val title = NamingCommonBean()
                title.viewType = 1
                title.type = 2
                title.totalCount = bean.totalCourseNum
                mList.add(title)
                for (course in it) {
                    // 列表项：viewType 2
                    val item = NamingCommonBean()
                    item.viewType = 2
                    item.type = 2
                    item.name = course.courseName
                    item.totalCount = course.courseCount
                    item.attendanceNum = course.attendanceNum
                    item.absenteeismNum = course.absenteeismNum
                    item.lateNum = course.lateNum
                    item.earlyNum = course.earlyNum
                    item.vacateNum = course.vacateNum
                    item.sickLeaveNum = course.sickLeaveNum
                    item.id = course.cid
                    item.crcid = course.crcid
                    mList.add(item)
                }
            }
        }
        return mList
    }

    override fun initExtra(bundle: Bundle?) {
        try {
            // The return inside let exits initExtra, so showExtraError runs only for a null bundle
            // or a failed read; a missing key leaves mid at 0.
            bundle?.let {
                mMid = it.getInt(EXTRA_MID)
                return
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        mView.showExtraError()
    }

    override fun onSaveInstance(bundle: Bundle?) {
        bundle?.let {
            it.putInt(EXTRA_MID, mMid)
        }
    }

    override fun getMid(): Int = mMid

}
