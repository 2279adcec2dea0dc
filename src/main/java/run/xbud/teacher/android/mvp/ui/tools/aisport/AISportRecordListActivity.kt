/*
 * Shows one day's AI sport records for a class. The screen opens on today's date, asks the
 * presenter for that day's list, and lets the user pick an earlier date to reload. The activity
 * creates the presenter in initExtra and then only renders what it is told. The presenter calls
 * showView with summary totals and a page of records, and it moves the loading footer through
 * showMoreItem, showMoreError and removeMoreItem. Scrolling to the end asks for the next page.
 * While registered on EventBus, between onCreate and onDestroy, a posted AISportRecordBean updates
 * the status of the matching row.
 */
package run.xbud.teacher.android.mvp.ui.tools.aisport

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.android.synthetic.main.activity_healthy_run_class.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import run.xbud.teacher.android.R
import run.xbud.teacher.android.adapter.aisport.AISportRecordAdapter
import run.xbud.teacher.android.entity.tools.aisport.AISportRecordBean
import run.xbud.teacher.android.entity.tools.aisport.AISportSingleClassBean
import run.xbud.teacher.android.mvp.contract.tools.aisport.AISportRecordContract
import run.xbud.teacher.android.mvp.presenter.tools.aisport.AISportRecordPImpl
import run.xbud.teacher.android.mvp.ui.BaseActivity
import run.xbud.teacher.android.utils.DateUtil
import run.xbud.teacher.android.utils.ToastUtil
import run.xbud.teacher.android.view.DateSelectDialog
import run.xbud.teacher.android.view.recyclerview.more.EndlessRecyclerOnScrollListener
import run.xbud.teacher.android.view.recyclerview.more.HeaderAndFooterRecyclerViewAdapter
import run.xbud.teacher.android.view.recyclerview.more.LoadingFooter
import run.xbud.teacher.android.view.recyclerview.more.RecyclerViewStateUtils

/**
 * AI运动记录列表
 */
class AISportRecordListActivity : BaseActivity(), AISportRecordContract.IView {

    companion object {
        const val EXTRA_TITLE = "extra_title"
        const val EXTRA_ID = "extra_id"
        const val EXTRA_TYPE = "extra_type"
        const val EXTRA_SID = "extra_sid"

        /**
         * Stores each argument under the EXTRA_ keys above, so any code that reads the intent must
         * use the same constants.
         */
        fun start(activity: Activity, title: String, id: Int, type: Int, sid: Int) {
            val intent = Intent(activity, AISportRecordListActivity::class.java)
            intent.putExtra(EXTRA_TITLE, title)
            intent.putExtra(EXTRA_ID, id)
            intent.putExtra(EXTRA_TYPE, type)
            intent.putExtra(EXTRA_SID, sid)
            activity.startActivity(intent)
        }
    }

    private var mPresenter: AISportRecordContract.IPresenter? = null

    private var mHFAdapter: HeaderAndFooterRecyclerViewAdapter? = null

    private var mAdapter: AISportRecordAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        // Registration happens after initView, so an event can only reach updateItem once mAdapter
        // exists; onDestroy unregisters to balance it.
        EventBus.getDefault().register(this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mPresenter?.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        mPresenter?.onDestroy()
        mPresenter = null
    }

    override fun initExtra(bundle: Bundle?) {
        super.initExtra(bundle)
        // The presenter gets this activity as its view before it receives the bundle, which may be
        // null; every later use of mPresenter is a safe call, so a missing presenter skips the
        // work instead of crashing.
        mPresenter = AISportRecordPImpl(this)
        mPresenter?.initExtra(bundle)
    }

    override fun setLayoutId() = R.layout.activity_healthy_run_class

    override fun initTitle() {}

    /**
     * Relies on initExtra having already created mPresenter; otherwise the title stays null and
     * neither the first request nor paging is sent.
     */
    private fun initView() {
        //修改文字
        tvDesc.text = "该日AI运动概况"
        tvTxtRun.text = "AI运动记录"
        tvAvgDisLabel.text = "总人数"
        tvAbnormalCountLabel.text = "总次数"
        tvCheatCountLabel.text = "总消耗(大卡)"


        // The records heading stays hidden until showView gets a non-empty first page or any later
        // page.
        tvTxtRun.visibility = View.GONE


        recyclerView.layoutManager = LinearLayoutManager(mContext)
        mAdapter = AISportRecordAdapter()
        mHFAdapter = HeaderAndFooterRecyclerViewAdapter(mAdapter)
        recyclerView.adapter = mHFAdapter
        // The footer state acts as an in-flight flag: while it reads Loading, further
        // scroll-to-end callbacks are ignored, so one page is never requested twice.
        recyclerView.addOnScrollListener(object : EndlessRecyclerOnScrollListener() {
            override fun onLoadNextPage(view: View) {
                val state = RecyclerViewStateUtils.getFooterViewState(recyclerView)
                if (state == LoadingFooter.State.Loading) {
                    return
                }
                mPresenter?.loadMore()
            }
        })

        mTitleTV.text = mPresenter?.getTitle()

        // The dotted format set here is also the form that a picked date is converted to before it
        // is requested.
        val curDate = DateUtil.formatDate(System.currentTimeMillis(), "yyyy.MM.dd")
        tvDate.text = curDate

        mPresenter?.requestRecordList(curDate)

        tvDate.setOnClickListener {
            val dialog = DateSelectDialog(mContext).builder()
            // The picker offers years starting four before the current one.
            dialog.setYearStart(DateUtil.getCurrentYear() - 4)
            dialog.setOnSelectListener { date, pickerTime ->
                if (pickerTime > DateUtil.getTodayLatestTime()) {
                    ToastUtil.show("当天之后的日期无法查看")
                } else {
                    val selectedDate = date.replace("-", ".")
                    tvDate.text = selectedDate
                    mPresenter?.requestRecordList(selectedDate)
                    dialog.dismiss()
                }
            }.show()
            // Sets the dialog's current date 17 ms after show() on the main looper, and skips it
            // if the activity is finishing by then.
            Handler(Looper.getMainLooper())
                .postDelayed({
                    if (isFinishing) {
                        return@postDelayed
                    }
                    dialog.setCurrentDate()
                }, 17)
        }

    }

    /**
     * The totals are always written, into views relabelled in initView (tvAvgDis shows the user
     * count). An empty first page hides the heading and clears the list. An empty later page still
     * shows the heading and appends nothing. A first page replaces the data together with sid.
     */
    override fun showView(bean: AISportSingleClassBean, sid: Int, isFirst: Boolean) {
        tvAvgDis.text = bean.userCount.toString()
        tvAbnormalCount.text = bean.totalCount.toString()
        tvCheatCount.text = bean.calories.toString()

        if (bean.list.isEmpty() && isFirst) {
            tvTxtRun.visibility = View.GONE
            mAdapter?.clearData()
        } else {
            tvTxtRun.visibility = View.VISIBLE
            if (isFirst) {
                mAdapter?.setData(bean.list, sid)
            } else {
                mAdapter?.addData(bean.list)
            }
        }
    }

    override fun showExtraError() {
        ToastUtil.show("数据出现异常")
    }

    override fun showMoreItem() {
        if (isFinishing) {
            return
        }
        // The 10 is passed through unchanged to RecyclerViewStateUtils along with the new state.
        RecyclerViewStateUtils.setFooterViewState(this, recyclerView, 10, LoadingFooter.State.Loading, null)
    }

    override fun showMoreError() {
        if (isFinishing) {
            return
        }
        // Tapping the error footer switches it back to Loading and retries through the no-argument
        // requestRecordList rather than loadMore.
        RecyclerViewStateUtils.setFooterViewState(this, recyclerView, 10, LoadingFooter.State.NetWorkError) {
            RecyclerViewStateUtils.setFooterViewState(this, recyclerView, 10, LoadingFooter.State.Loading, null)
            mPresenter?.requestRecordList()
        }
    }

    override fun removeMoreItem() {
        if (isFinishing) {
            return
        }
        // Removes whatever footer view the wrapping adapter currently holds.
        mHFAdapter?.run {
            removeFooterView(footerView)
        }
    }

    /**
     * Runs on the main thread, so the adapter is touched only from the UI thread; the row is found
     * by recordId and given the new status.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateItem(bean: AISportRecordBean) {
        mAdapter?.updateItem(bean.recordId, bean.status)
    }
}
