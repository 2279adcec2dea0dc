/*
 * Shows one class's healthy-run summary and run list for a single chosen day. onCreate builds the
 * views, registers a local broadcast receiver and then asks the presenter to load; the presenter
 * answers through showView or showExtraError. The presenter holds the selected date in dash form
 * while the on-screen label uses dots, so every date change updates both. A "check_run_success"
 * local broadcast reloads the data for the current date, and the receiver is unregistered in
 * onDestroy.
 */
package run.xbud.teacher.android.mvp.ui.tools.healthyrun

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.android.synthetic.main.activity_healthy_run_class.*
import run.xbud.teacher.android.R
import run.xbud.teacher.android.adapter.HealthyRunClassAdapter
import run.xbud.teacher.android.entity.tools.healthyrun.HRSingleClassBean
import run.xbud.teacher.android.mvp.contract.tools.healthyrun.HealthyRunClassContract
import run.xbud.teacher.android.mvp.presenter.tools.healthyrun.HealthyRunClassPImpl
import run.xbud.teacher.android.mvp.ui.BaseActivity
import run.xbud.teacher.android.utils.DateUtil
import run.xbud.teacher.android.utils.ToastUtil
import run.xbud.teacher.android.view.DateSelectDialog

class HealthyRunClassActivity : BaseActivity(), HealthyRunClassContract.IView {

    /**
     * Created lazily by getPresenter and cleared in onDestroy, so a getPresenter call after
     * onDestroy would build a new presenter.
     */
    private var mPresenter: HealthyRunClassContract.IPresenter? = null

    private fun getPresenter(): HealthyRunClassContract.IPresenter {
        if (mPresenter == null) {
            mPresenter = HealthyRunClassPImpl(this)
        }
        return mPresenter!!
    }

    companion object {

        const val EXTRA_TITLE = "extra_title"
        const val EXTRA_ID = "extra_id"
        const val EXTRA_TYPE = "extra_type"
        const val EXTRA_MID = "extra_mid"

        /**
         * Packs the four values as extras under the keys above; the presenter reads them back from
         * the bundle handed to it in initExtra.
         */
        fun start(activity: Activity, title: String, id: Int, type: Int, mid: Int) {
            val intent = Intent(activity, HealthyRunClassActivity::class.java)
            intent.putExtra(EXTRA_TITLE, title)
            intent.putExtra(EXTRA_ID, id)
            intent.putExtra(EXTRA_TYPE, type)
            intent.putExtra(EXTRA_MID, mid)
            activity.startActivity(intent)
        }
    }

    /**
     * Views are built before the first getData so that the lateinit mAdapter already exists when
     * showView is called.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initBroadCast()
        getPresenter().getData()
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_healthy_run_class
    }

    override fun initTitle() {
    }

    private lateinit var mAdapter: HealthyRunClassAdapter

    private fun initView() {
        mTitleTV.text = getPresenter().getTitle()

        // Stays hidden until showView receives a non-empty run list.
        tvTxtRun.visibility = View.GONE

        val curDate = DateUtil.formatDate(System.currentTimeMillis(), "yyyy.MM.dd")
        tvDate.text = curDate
        // The label keeps the dotted yyyy.MM.dd form while the presenter gets the same day as
        // yyyy-MM-dd.
        getPresenter().setDate(curDate.replace(".", "-"))
        tvDate.setOnClickListener {
            val dialog = DateSelectDialog(mContext).builder()
            // The picker's years start four years before the current year.
            dialog.setYearStart(DateUtil.getCurrentYear() - 4)
            dialog.setOnSelectListener { date, time ->
                if (time > DateUtil.getTodayLatestTime()) {
                    ToastUtil.show("当天之后的日期无法查看")
                    return@setOnSelectListener
                }
                getPresenter().setDate(date)
                tvDate.text = date.replace("-", ".")
                getPresenter().getData()
                dialog.dismiss()
            }.show()
            // move the picker to the current date once the dialog is shown
            Handler(Looper.getMainLooper()).postDelayed({
                // If the activity is already finishing when the 17 ms delay ends, the dialog is
                // left alone.
                if (isFinishing) return@postDelayed
                dialog.setCurrentDate()
            }, 17L)
        }

        recyclerView.layoutManager = LinearLayoutManager(mContext)
        // Mid and type are read from the presenter once, when the adapter is built.
        mAdapter = HealthyRunClassAdapter(getPresenter().getMid(), getPresenter().getType())
        recyclerView.adapter = mAdapter
    }

    private var mReceiver: BroadcastReceiver? = null
    private var mLocalBroadcastManager: LocalBroadcastManager? = null

    /**
     * Any local "check_run_success" broadcast triggers getData, which reuses the date stored in
     * the presenter.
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
        getPresenter().onSaveInstanceState(outState)
    }

    override fun showView(bean: HRSingleClassBean) {
        tvAvgDis.text = bean.avgDistance.toString()
        tvAbnormalCount.text = bean.abnormalNum.toString()
        tvCheatCount.text = bean.cheatNum.toString()
        // The summary numbers are always updated. A null list and an empty list both hide the
        // header and clear the adapter; only a non-empty list shows the header and fills the
        // adapter.
        if (bean.runList == null) {
            tvTxtRun.visibility = View.GONE
            mAdapter.clearData()
        } else if (bean.runList!!.isNotEmpty()) {
            tvTxtRun.visibility = View.VISIBLE
            mAdapter.setData(bean.runList!!)
        } else {
            tvTxtRun.visibility = View.GONE
            mAdapter.clearData()
        }
    }

    /**
     * Only shows a toast, and the screen stays open.
     */
    override fun showExtraError() {
        ToastUtil.show("数据出现异常")
    }

    /**
     * The presenter is released first and then the receiver is unregistered; nulling the manager
     * stops a second unregister.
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
}
