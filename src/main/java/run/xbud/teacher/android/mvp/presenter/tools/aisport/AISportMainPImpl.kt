/*
 * Loads the AI sport overview for the id passed in as "extra_mid" and reshapes it into rows for a
 * list. `initExtra` (or a restored state bundle) must set `mMid` before `getData` runs, because
 * the request uses `mMid` and it otherwise stays 0. `getData` runs the model call on the io
 * scheduler and hands the result to the view on the main thread, keeping its `sid`. `editBean`
 * flattens an `HRMainBean` into header and item rows held in the shared `mList`.
 */
package run.xbud.teacher.android.mvp.presenter.tools.aisport

import android.os.Bundle

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import run.xbud.teacher.android.entity.tools.healthyrun.HRCommonBean
import run.xbud.teacher.android.entity.tools.healthyrun.HRCourseListBean
import run.xbud.teacher.android.entity.tools.healthyrun.HRMainBean
import run.xbud.teacher.android.mvp.contract.tools.aisport.AISportMainContract
import run.xbud.teacher.android.mvp.model.aisport.AISportMainMImpl
import run.xbud.teacher.android.mvp.presenter.BasePImpl
import run.xbud.teacher.android.network.ApiNullException

class AISportMainPImpl(view: AISportMainContract.IView)
    : BasePImpl<AISportMainContract.IView, AISportMainContract.IModel>(), AISportMainContract.IPresenter {

    /**
     * The same list instance is cleared and refilled by every `editBean` call, so a caller holding
     * an earlier result sees it change.
     */
    private val mList = ArrayList<HRCommonBean>()
    /**
     * Stays 0 until a `getData` call succeeds.
     */
    private var mSid = 0
    private var mMid = 0

    init {
        mView = view
        mModel = AISportMainMImpl()
    }

    override fun initExtra(bundle: Bundle?) {
        try {
            // A null bundle reports an extra error, but a bundle without the key is not flagged:
            // `getInt` then yields 0.
            bundle?.run {
                mMid = getInt("extra_mid")
            } ?: let {
                mView.showExtraError()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            mView.showExtraError()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.run {
            putInt("extra_mid", mMid)
        }
    }

    override fun getSid() = mSid
    override fun getMid() = mMid

    /**
     * Class rows always come before course rows. For example, 2 classes and no courses give 3
     * entries: one class header followed by two class items.
     */
    override fun editBean(bean: HRMainBean): ArrayList<HRCommonBean> {
        mList.clear()
        bean.classList?.let {
            addListData(it, 1, bean.totalClassNum, bean.goalMethod)
        }
        bean.courseList?.let {
            addListData(it, 2, bean.totalCourseNum, bean.goalMethod)
        }
        return mList
    }

    /**
     * Each non-empty group adds one header row (viewType 1) with the group total, then one item
     * row (viewType 2) per entry. An empty list adds nothing, not even its header.
     */
    private fun addListData(list: List<HRCourseListBean>, type: Int, totalNum: Int, method: Int) {
        if (list.isNotEmpty()) {
            HRCommonBean().apply {
                viewType = 1
                this.type = type
                totalCount = totalNum
                mList.add(this)
            }
            list.forEach {
                HRCommonBean().apply {
                    viewType = 2
                    this.type = type
                    name = it.name
                    // The entry's `number` fills `totalCount`, while its own `totalCount` goes
                    // into `totalGradeCount`.
                    totalCount = it.number
                    goalMethod = method
                    totalDistance = it.totalDistance
                    totalGradeCount = it.totalCount
                    id = it.id
                    mList.add(this)
                }
            }
        }
    }

    override fun getData() {
        mView.showLoadingDialog()
        addSubscription(mModel.getData(mMid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.dismissLoadingDialog()
                    mSid = it.sid
                    mView.showView(it)
                }) {
                    mView.dismissLoadingDialog()
                    // An `ApiNullException` is shown as the empty state rather than as an error.
                    if (it is ApiNullException) {
                        mView.showEmpty()
                    } else {
                        mView.showError(it)
                    }
                })
    }

}
