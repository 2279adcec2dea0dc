/*
 * Shows a semester summary of roll calls: a total, six attendance counters and a list built from
 * the same response. The screen is opened with a mid extra, which the presenter takes from
 * initExtra and which is handed to the adapter once. The presenter reloads on every onResume and
 * answers through showView, showEmpty, showError or showExtraError, and showExtraError closes the
 * screen. For users whose role is not 2 a toolbar menu leads to CourseActivity.
 */
package run.xbud.teacher.android.mvp.ui.tools.naming

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import run.xbud.teacher.android.R
import run.xbud.teacher.android.adapter.NamingMainAdapter
import run.xbud.teacher.android.entity.tools.naming.NamingMainBean
import run.xbud.teacher.android.mvp.contract.tools.naming.NamingMainContract
import run.xbud.teacher.android.mvp.presenter.tools.naming.NamingMainPImpl
import run.xbud.teacher.android.mvp.ui.BaseActivity
import run.xbud.teacher.android.utils.ToastUtil
import run.xbud.teacher.android.utils.Utils
import run.xbud.teacher.android.view.LoadingEmptyLayout

class NamingMainActivity : BaseActivity(), NamingMainContract.IView {

    companion object {
        const val EXTRA_MID = "extra_mid"

        fun start(activity: Activity, mid: Int) {
            val intent = Intent(activity, NamingMainActivity::class.java)
            intent.putExtra(EXTRA_MID, mid)
            activity.startActivity(intent)
        }
    }

    private var mPresenter: NamingMainContract.IPresenter? = null

    private fun getPresenter(): NamingMainContract.IPresenter {
        if (mPresenter == null) {
            mPresenter = NamingMainPImpl(this)
        }
        return mPresenter!!
    }

    private var mAdapter: NamingMainAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // No load here: onResume fetches each time the screen comes to the front, which covers the
        // first start and every return from a child screen.
        initView()
    }

    override fun onResume() {
        super.onResume()
        getPresenter().getData()
    }

    override fun initExtra(bundle: Bundle?) {
        super.initExtra(bundle)
        getPresenter().initExtra(bundle)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        getPresenter().onSaveInstance(outState)
    }

    override fun setLayoutId() = R.layout.activity_naming_main

    override fun initTitle() {
        mTitleTV.text = "课堂点名"
    }

    private fun initView() {
        findViewById<LoadingEmptyLayout>(R.id.loadingEmptyLayout).showLoading()
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(mContext)
        // The presenter must already hold the mid at this point, since the adapter receives it
        // only once, here.
        mAdapter = NamingMainAdapter(getPresenter().getMid())
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
        // Any menu item opens CourseActivity; returning false leaves the click unconsumed.
        mToolbar.setOnMenuItemClickListener {
            CourseActivity.start(this)
            false
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The menu is inflated only for roles other than 2; returning true still lets the toolbar
        // show the menu, which stays empty for role 2.
        if (Utils.getUserInfo().role != 2) menuInflater.inflate(R.menu.menu_naming_main, menu)
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        if (mPresenter != null) {
            mPresenter!!.onDestroy()
            mPresenter = null
        }
    }

    override fun showView(bean: NamingMainBean) {
        // editBean turns the summary bean into the adapter's list; the counters are written only
        // when that list has entries, so with an empty list showEmpty runs and the numbers on
        // screen stay as they were.
        val list = getPresenter().editBean(bean)
        if (list.isNotEmpty()) {
            findViewById<LoadingEmptyLayout>(R.id.loadingEmptyLayout).showContent()
            // The total comes from bean.count, not from the list size; a count of 12 gives
            // 本学期点名:12次.
            val totalText = "本学期点名:${bean.count}次"
            findViewById<TextView>(R.id.tvTotalCount).text = totalText
            findViewById<TextView>(R.id.tvAttendanceNum).text = bean.totalAttendanceNum.toString()
            findViewById<TextView>(R.id.tvTruancyNum).text = bean.totalAbsenteeismNum.toString()
            findViewById<TextView>(R.id.tvLateNum).text = bean.totalLateNum.toString()
            findViewById<TextView>(R.id.tvLeaveEarlyNum).text = bean.totalEarlyNum.toString()
            findViewById<TextView>(R.id.tvCompassionateLeaveNum).text = bean.totalVacateNum.toString()
            findViewById<TextView>(R.id.tvSickLeaveNum).text = bean.totalSickLeaveNum.toString()
            mAdapter!!.setData(list)
        } else {
            showEmpty()
        }
    }

    override fun showEmpty() {
        if (isFinishing) return
        findViewById<LoadingEmptyLayout>(R.id.loadingEmptyLayout).showEmpty(ContextCompat.getDrawable(mContext, R.drawable.empty_icon), null, "暂无点名记录")
    }

    override fun showError(error: Throwable) {
        if (isFinishing) return
        findViewById<LoadingEmptyLayout>(R.id.loadingEmptyLayout).showError(null,getString(R.string.txt_request_failure),error.message,""){
            getPresenter().getData()
        }
    }

    override fun showExtraError() {
        ToastUtil.show("数据出现异常")
        finish()
    }
}
