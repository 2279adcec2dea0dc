/*
 * Shows one class's indoor-exercise records for a chosen day, with a summary header and a paged
 * list. The activity only renders. IndoorExerciseClassPImpl, built in initExtra from the launch
 * extras, holds the selected date and fetches the data. It then calls back showHeadView, showList,
 * addList, clearData and the footer methods. Picking a date stores it on the presenter and
 * requests again; scrolling to the end asks the presenter for the next page unless the footer
 * already shows loading.
 */
package run.xbud.teacher.android.mvp.ui.tools.indoorexercise

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import kotlinx.android.synthetic.main.activity_indoor_exercise_class.*

import run.xbud.teacher.android.R
import run.xbud.teacher.android.adapter.IndoorExerciseClassAdapter
import run.xbud.teacher.android.entity.tools.indoorexercise.IERecordBean
import run.xbud.teacher.android.entity.tools.indoorexercise.IESingleClassHeadBean
import run.xbud.teacher.android.mvp.contract.tools.indoorexercise.IndoorExerciseClassContract
import run.xbud.teacher.android.mvp.presenter.tools.indoorexercise.IndoorExerciseClassPImpl
import run.xbud.teacher.android.mvp.ui.BaseActivity
import run.xbud.teacher.android.utils.DateUtil
import run.xbud.teacher.android.utils.ToastUtil
import run.xbud.teacher.android.view.DateSelectDialog
import run.xbud.teacher.android.view.recyclerview.more.EndlessRecyclerOnScrollListener
import run.xbud.teacher.android.view.recyclerview.more.HeaderAndFooterRecyclerViewAdapter
import run.xbud.teacher.android.view.recyclerview.more.LoadingFooter
import run.xbud.teacher.android.view.recyclerview.more.RecyclerViewStateUtils

class IndoorExerciseClassActivity : BaseActivity(), IndoorExerciseClassContract.IView {

    companion object {
        const val EXTRA_TITLE = "extra_title"
        const val EXTRA_ID = "extra_id"
        const val EXTRA_TYPE = "extra_type"
        const val EXTRA_MID = "extra_mid"

        /**
         * Packs the four values under the EXTRA_ keys declared above and starts the activity from
         * the given one.
         */
        fun start(activity: Activity, title: String, id: Int, type: Int, mid: Int) {
            val intent = Intent(activity, IndoorExerciseClassActivity::class.java).apply {
                putExtra(EXTRA_TITLE, title)
                putExtra(EXTRA_ID, id)
                putExtra(EXTRA_TYPE, type)
                putExtra(EXTRA_MID, mid)
            }
            activity.startActivity(intent)
        }
    }

    /**
     * Null until initExtra creates it and again after onDestroy; every use goes through ?. so
     * calls made outside that window do nothing.
     */
    private var mPresenter: IndoorExerciseClassContract.IPresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initView runs before requestData, so the presenter already has today's date when the
        // first request is made.
        initView()
        mPresenter?.requestData()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mPresenter?.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter?.onDestroy()
        // Dropping the reference after the presenter's onDestroy turns any later call through
        // mPresenter into a no-op.
        mPresenter = null
    }

    override fun initExtra(bundle: Bundle?) {
        super.initExtra(bundle)
        // The presenter receives the activity as its view and the extras bundle, which may be
        // null.
        mPresenter = IndoorExerciseClassPImpl(this).apply {
            initExtra(bundle)
        }
    }

    override fun initTitle() {

    }

    override fun setLayoutId(): Int = R.layout.activity_indoor_exercise_class

    /**
     * Called when the extras can't be used; the screen shows a toast and closes because it has
     * nothing to load.
     */
    override fun showExtraError() {
        ToastUtil.show("数据出现异常")
        finish()
    }

    private var mHFAdapter: HeaderAndFooterRecyclerViewAdapter? = null
    private var mAdapter: IndoorExerciseClassAdapter? = null

    @SuppressLint("SetTextI18n")
    private fun initView() {
        mTitleTV.text = mPresenter?.getTitle()
        tvClassName.text = mPresenter?.getClassName()
        tvTxtRun.visibility = View.GONE
        // The label uses dots while the presenter gets the same date with dashes, so yyyy.MM.dd
        // becomes yyyy-MM-dd; the picker callback converts the other way for the label.
        val curDate = DateUtil.formatDate(System.currentTimeMillis(), "yyyy.MM.dd")
        tvDate.text = curDate
        mPresenter?.setDate(curDate.replace(".", "-"))
        tvDate.setOnClickListener {
            val dialog = DateSelectDialog(mContext).builder().apply {
                // The picker offers the current year and the four years before it.
                setYearStart(DateUtil.getCurrentYear() - 4)
                setOnSelectListener { date, time ->
                    if (time > DateUtil.getTodayLatestTime()){
                        ToastUtil.show("当天之后的日期无法查看")
                        return@setOnSelectListener
                    }
                    // The new date is stored before requestData so that the request uses it.
                    mPresenter?.setDate(date)
                    tvDate.text = date.replace("-", ".")
                    mPresenter?.requestData()
                    dismiss()
                }
            }
            dialog.show()
            // Move the picker to today once the dialog has been laid out
            Handler().postDelayed({
                // The delayed task can run after the activity has started finishing, so it leaves
                // the dialog alone then.
                if (isFinishing) {
                    return@postDelayed
                }
                dialog.setCurrentDate()
            },17)
        }

        recyclerView.layoutManager = LinearLayoutManager(mContext)
        mAdapter = IndoorExerciseClassAdapter()
        mHFAdapter = HeaderAndFooterRecyclerViewAdapter(mAdapter)
        recyclerView.adapter = mHFAdapter
        recyclerView.addOnScrollListener(object : EndlessRecyclerOnScrollListener() {
            override fun onLoadNextPage(view: View) {
                // Skips the call while the footer shows a page load in progress, so fast scrolling
                // doesn't request the same page twice.
                val currentState = RecyclerViewStateUtils.getFooterViewState(recyclerView)
                if (currentState == LoadingFooter.State.Loading) {
                    return
                }
                mPresenter?.loadMore()
            }
        })
    }


    override fun showList(list: List<IERecordBean>) {
        // tvTxtRun is hidden at start and by clearData and shown here, so it is visible only while
        // a list has been delivered.
        tvTxtRun.visibility = View.VISIBLE
        mAdapter?.setData(list)
    }

    override fun addList(list: List<IERecordBean>) {
        mAdapter?.addData(list)
    }

    override fun clearData() {
        tvTxtRun.visibility = View.GONE
        mAdapter?.clearData()
    }

    @SuppressLint("SetTextI18n")
    override fun showHeadView(bean: IESingleClassHeadBean) {
        // avgExerciseTime goes through DateUtil's hour-minute-second formatter, and punchCount is
        // shown with a unit suffix.
        tvAvgExerciseTime.text = DateUtil.formatDate2HourMinSen(bean.avgExerciseTime)
        tvPunchCount.text = "${bean.punchCount}人"
    }

    override fun showMoreItem() {
        // Footer updates are skipped once the activity is finishing, since a response can still
        // arrive after the user leaves.
        if (isFinishing) {
            return
        }
        // Puts the loading footer under the list; the scroll listener reads this state to avoid
        // duplicate loads.
        RecyclerViewStateUtils.setFooterViewState(
            this,
            recyclerView,
            20,
            LoadingFooter.State.Loading,
            null
        )
    }

    override fun removeMoreItem() {
        if (isFinishing) {
            return
        }
        // Removing the footer ends the loading indicator; a later showMoreItem sets it again.
        mHFAdapter?.removeFooterView(mHFAdapter?.footerView)
    }
}
