/*
 * Builds the healthy-run home screen for one mid value: a RecyclerView whose row adapter is
 * wrapped in a header/footer adapter carrying one inflated header. The header shows the semester
 * range and an appeal-count badge, and it links to appeal management, target rules and the student
 * list. onCreate builds the views, registers a local receiver and asks the presenter for data. The
 * presenter then calls showView, showEmpty, showError or showExtraError, which switch
 * loadingEmptyLayout between its content, empty and error states. A "check_run_success" broadcast
 * reloads the screen.
 */
package run.xbud.teacher.android.mvp.ui.tools.healthyrun

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.AbsListView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.android.synthetic.main.activity_healthy_run_main.*
import run.xbud.teacher.android.R
import run.xbud.teacher.android.adapter.HealthyRunMainAdapter
import run.xbud.teacher.android.common.clickWithTrigger
import run.xbud.teacher.android.entity.tools.healthyrun.HRMainBean
import run.xbud.teacher.android.mvp.contract.tools.healthyrun.HealthyRunMainContract
import run.xbud.teacher.android.mvp.presenter.tools.healthyrun.HealthyRunMainPImpl
import run.xbud.teacher.android.mvp.ui.BaseActivity
import run.xbud.teacher.android.mvp.ui.mine.MyStudentActivity
import run.xbud.teacher.android.utils.DateUtil
import run.xbud.teacher.android.utils.ToastUtil
import run.xbud.teacher.android.utils.Utils
import run.xbud.teacher.android.view.LoadingEmptyLayout
import run.xbud.teacher.android.view.recyclerview.more.HeaderAndFooterRecyclerViewAdapter

class HealthyRunMainActivity : BaseActivity(), HealthyRunMainContract.IView {

    /**
     * Created lazily by getPresenter and set back to null in onDestroy.
     */
    private var mPresenter: HealthyRunMainContract.IPresenter? = null

    private fun getPresenter(): HealthyRunMainContract.IPresenter {
        if (mPresenter == null) {
            mPresenter = HealthyRunMainPImpl(this)
        }
        return mPresenter!!
    }

    companion object {

        const val EXTRA_MID = "extra_mid"

        /**
         * Only mid is passed; the presenter reads it from the bundle given to initExtra and
         * returns it through getMid.
         */
        fun start(activity: Activity, mid: Int) {
            val intent = Intent(activity, HealthyRunMainActivity::class.java)
            intent.putExtra(EXTRA_MID, mid)
            activity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initBroadCast()
        getPresenter().getData()
    }

    private var mReceiver: BroadcastReceiver? = null
    private var mLocalBroadcastManager: LocalBroadcastManager? = null

    /**
     * Each local "check_run_success" broadcast reloads the whole screen through the presenter.
     */
    private fun initBroadCast() {
        val intentFilter = IntentFilter()

        intentFilter.addAction("check_run_success")

        mReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                getPresenter().getData()
            }
        }

        mLocalBroadcastManager = LocalBroadcastManager.getInstance(mContext)
        mLocalBroadcastManager!!.registerReceiver(mReceiver!!, intentFilter)
    }

    override fun initExtra(bundle: Bundle?) {
        super.initExtra(bundle)
        getPresenter().initExtra(bundle)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        getPresenter().onSaveInstance(outState)
    }

    /**
     * The presenter is released before the receiver is unregistered; nulling the manager keeps a
     * repeated call from unregistering again.
     */
    override fun onDestroy() {
        super.onDestroy()
        mPresenter?.onDestroy()
        mPresenter = null

        if (mLocalBroadcastManager != null) {
            mLocalBroadcastManager!!.unregisterReceiver(mReceiver!!)
            mLocalBroadcastManager = null
        }
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_healthy_run_main
    }

    override fun initTitle() {
        mTitleTV.text = "健康跑步"
    }

    private lateinit var mAdapter: HealthyRunMainAdapter
    private lateinit var mHFAdapter: HeaderAndFooterRecyclerViewAdapter

    /**
     * The header must be added to the wrapper before the wrapper is set on the RecyclerView. Row
     * data is later pushed into mAdapter, not into the wrapper.
     */
    private fun initView() {
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        mAdapter = HealthyRunMainAdapter(getPresenter().getMid())
        mHFAdapter = HeaderAndFooterRecyclerViewAdapter(mAdapter)
        mHFAdapter.addHeaderView(initHeadView())
        recyclerView.adapter = mHFAdapter
    }

    //region 以下为Head控件
    private var llAppealCheck: View? = null
    private var tvSemesterName: TextView? = null
    private var tvAppealCount: TextView? = null
    //endregion

    private fun initHeadView(): View {
        // The header is inflated without a parent, so its layout params are set by hand: full
        // width, height wrapping its content.
        val view = LayoutInflater.from(mContext).inflate(R.layout.healthy_run_main_head, null)
        view.layoutParams = LinearLayout.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT)

        llAppealCheck = view.findViewById(R.id.llAppealCheck)
        tvSemesterName = view.findViewById(R.id.tvSemesterName)
        tvAppealCount = view.findViewById(R.id.tvAppealCount)

        // Opens appeal management with the presenter's cid list and mid; showView decides whether
        // this entry is visible.
        llAppealCheck?.clickWithTrigger {
            AppealManageActivity.start(this, getPresenter().getCidList(), getPresenter().getMid())
        }

        view.findViewById<View>(R.id.ruleLayout).clickWithTrigger {
            HealthyRunTargetActivity.start(this)
        }
        // Opens the student list with a fixed title and the current mid.
        view.findViewById<View>(R.id.myStudentLayout).clickWithTrigger {
            val bean = Utils.getUserInfo()!!
            MyStudentActivity.start(this, "成绩管理", getPresenter().getMid())
        }

        return view
    }

    /**
     * Switches the layout to its content state before filling the header and rows.
     */
    override fun showView(bean: HRMainBean) {
        loadingEmptyLayout.showContent()

        showHeadView(bean)

        // The appeal entry is shown only for a non-empty courseList; a null list and an empty list
        // both hide it.
        if (bean.courseList == null) {
            llAppealCheck?.visibility = View.GONE
        } else if (bean.courseList!!.isNotEmpty()) {
            llAppealCheck?.visibility = View.VISIBLE
        } else llAppealCheck?.visibility = View.GONE

        // The adapter receives the bean after the presenter's editBean has processed it, not the
        // raw bean.
        mAdapter.setData(getPresenter().editBean(bean))
    }

    private fun showHeadView(bean: HRMainBean) {
        // The result has the shape name(yyyy.MM.dd-yyyy.MM.dd), with both semester timestamps
        // formatted the same way.
        tvSemesterName?.text = "${bean.semesterName}(" +
                "${DateUtil.formatDate(bean.semesterStartTime, "yyyy.MM.dd")}-" +
                "${DateUtil.formatDate(bean.semesterEndTime, "yyyy.MM.dd")})"

        // The badge is hidden for counts of zero or less, but its text is still set.
        tvAppealCount?.visibility = if (bean.appealManageCount > 0) View.VISIBLE else View.GONE
        tvAppealCount?.text = "${bean.appealManageCount}"
    }

    override fun showEmpty() {
        // Returns early if the activity is finishing, so the layout is not touched after the
        // screen starts closing.
        if (isFinishing) return
        loadingEmptyLayout.showEmpty(
            ContextCompat.getDrawable(mContext, R.drawable.empty_icon),
            null, "暂无跑步目标"
        )
    }

    override fun showError(throwable: Throwable) {
        if (isFinishing) return
        // The retry action calls getData again, and the throwable's message is passed to the
        // layout.
        loadingEmptyLayout.showError(null, getString(R.string.txt_request_failure),
            throwable.message, "") { getPresenter().getData() }
    }

    /**
     * Unlike the class screen, this shows a toast and then closes the activity.
     */
    override fun showExtraError() {
        ToastUtil.show("数据出现异常")
        finish()
    }

}
