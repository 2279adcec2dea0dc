/*
 * Shows the roll-call records of one class and offers two ways to start a new roll call. The
 * caller opens it through start, which passes class id, class name, student count and mid as
 * extras. initExtra passes that bundle to the presenter, which keeps the values and serves them
 * back through its getters. The presenter loads the records and answers through showData,
 * showEmpty, showError or showExtraError. A local broadcast with action naming_success and a
 * RollCallActivity result of RESULT_OK both set RESULT_OK here and reload, so the screen that
 * opened this one can refresh as well.
 */
package run.xbud.teacher.android.mvp.ui.tools.naming

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import run.xbud.teacher.android.R
import run.xbud.teacher.android.adapter.NamingDetailAdapter
import run.xbud.teacher.android.entity.tools.naming.CourseDetailBean
import run.xbud.teacher.android.mvp.contract.tools.naming.NamingDetailContract
import run.xbud.teacher.android.mvp.presenter.tools.naming.NamingDetailPImpl
import run.xbud.teacher.android.mvp.ui.BaseActivity
import run.xbud.teacher.android.utils.ToastUtil
import run.xbud.teacher.android.utils.Utils
import run.xbud.teacher.android.view.LoadingEmptyLayout

class NamingDetailActivity : BaseActivity(),NamingDetailContract.IView {
    companion object {
        const val REQUEST_CODE = 10000
        const val EXTRA_CID = "extra_cid"
        const val EXTRA_CLASSNAME = "extra_classname"
        const val EXTRA_STUDENT_NUM = "extra_student_num"
        const val EXTRA_MID = "extra_mid"
        /**
         * Opens the screen for result under REQUEST_CODE, so the caller's onActivityResult can
         * recognise it; the four values travel as extras under the EXTRA_ keys and reach the
         * presenter through initExtra.
         */
        fun start(activity: Activity, cid: Int, className: String, studentNum: Int, mid: Int) {
            val intent = Intent(activity, NamingDetailActivity::class.java)
            intent.putExtra(EXTRA_CID, cid)
            intent.putExtra(EXTRA_CLASSNAME, className)
            intent.putExtra(EXTRA_STUDENT_NUM, studentNum)
            intent.putExtra(EXTRA_MID, mid)
            activity.startActivityForResult(intent, REQUEST_CODE)
        }
    }

    private var mPresenter: NamingDetailContract.IPresenter? = null
    private var mAdapter: NamingDetailAdapter? = null
    private var mReceiver: BroadcastReceiver? = null
    private var mLocalBroadcastManager: LocalBroadcastManager? = null

    /**
     * Creates the presenter on first use and reuses it afterwards; onDestroy drops it, so a call
     * after that would build a new one.
     */
    private fun getPresenter(): NamingDetailContract.IPresenter {
        if (mPresenter == null) {
            mPresenter = NamingDetailPImpl(this)
        }
        return mPresenter!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initBroadCast()
        // initView runs first because the adapter and both click handlers read cid, class name and
        // the other extras from the presenter, and the receiver is registered before the first
        // load.
        getPresenter().getData()
    }

    // Reload the records whenever a roll call has been completed
    private fun initBroadCast() {
        val filter = IntentFilter()
        filter.addAction("naming_success")
        mReceiver = object :BroadcastReceiver(){
            override fun onReceive(context: Context, intent: Intent) {
                // RESULT_OK is set before reloading so that the screen which started this one also
                // learns that the records changed.
                setResult(Activity.RESULT_OK)
                getPresenter().getData()
            }
        }
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(mContext)
        mLocalBroadcastManager!!.registerReceiver(mReceiver!!,filter)
    }

    override fun initExtra(bundle: Bundle?) {
        super.initExtra(bundle)
        getPresenter().initExtra(bundle)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        getPresenter().onSaveInstance(outState)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (mPresenter != null) {
            mPresenter!!.onDestroy()
            mPresenter = null
        }
        if (mLocalBroadcastManager != null){
            // Receiver and manager are assigned together in initBroadCast, so a non-null manager
            // means the receiver exists and was registered.
            mLocalBroadcastManager!!.unregisterReceiver(mReceiver!!)
            mLocalBroadcastManager = null
        }
    }

    override fun setLayoutId() = R.layout.activity_naming_detail

    override fun initTitle() {
        mTitleTV.text = "点名记录"
    }

    private fun initView() {
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(mContext)
        // The adapter receives class id and name only once, here; later reloads do not pass them
        // again.
        mAdapter = NamingDetailAdapter(getPresenter().getCid(), getPresenter().getClassName())
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
        findViewById<TextView>(R.id.tvIntelligent).setOnClickListener {
            // The argument order differs from this class's start: student count and class name
            // come before cid and mid.
            IntelligentNamingActivity.start(this,getPresenter().getStudentNum(),getPresenter().getClassName(),getPresenter().getCid(),getPresenter().getMid())
        }
        findViewById<TextView>(R.id.tvOrdinary).setOnClickListener {
            RollCallActivity.start(this,getPresenter().getCid(),getPresenter().getClassName(),0,0)
        }
        // Both views depend on role 2 in the stored user info: for that role they are hidden, for
        // any other role shown.
        findViewById<View>(R.id.shadowView).visibility = if (Utils.getUserInfo().role == 2) View.GONE else View.VISIBLE
        findViewById<LinearLayout>(R.id.bottomLayout).visibility = if (Utils.getUserInfo().role == 2) View.GONE else  View.VISIBLE

    }

    override fun showEmpty() {
        if (isFinishing) return
        findViewById<LoadingEmptyLayout>(R.id.loadingEmptyLayout).showEmpty(ContextCompat.getDrawable(mContext, R.drawable.empty_icon), null, "暂无点名记录")
    }

    override fun showExtraError() {
        ToastUtil.show(getString(R.string.get_extra_fail))
        finish()
    }

    override fun showData(list: List<CourseDetailBean>) {
        if (isFinishing) return
        findViewById<LoadingEmptyLayout>(R.id.loadingEmptyLayout).showContent()
        // An empty list shows the content area but leaves the adapter and the header as they were;
        // with 3 records the header reads 本学期点名：3次.
        if (list.isNotEmpty()){
            mAdapter!!.setData(list)
            val text = "本学期点名：${list.size}次"
            findViewById<TextView>(R.id.tvHeadInfo).text = text
        }
    }

    override fun showError(throwable: Throwable) {
        if (isFinishing) return
        // The retry action repeats the same presenter load, whose outcome comes back through
        // showData, showEmpty or showError.
        findViewById<LoadingEmptyLayout>(R.id.loadingEmptyLayout).showError(null,getString(R.string.txt_request_failure),throwable.message,"") {
            getPresenter().getData()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RollCallActivity.REQUEST_CODE with RESULT_OK counts. Passing RESULT_OK up lets the
        // caller refresh too.
        if (requestCode == RollCallActivity.REQUEST_CODE && resultCode == Activity.RESULT_OK){
            setResult(Activity.RESULT_OK)
            getPresenter().getData()
        }
    }
}
