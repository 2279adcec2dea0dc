/*
 * Shows a list of HRCampusBean items under a fixed title and asks the presenter for them as soon
 * as the screen is created. The presenter answers through showView, showEmpty or showError, which
 * switch loadingEmptyLayout between content, empty and error states. The error state's retry runs
 * getData again. The presenter is created lazily, gets onDestroy and is then dropped, so any later
 * lazy access builds a new one.
 */
package run.xbud.teacher.android.mvp.ui.tools.healthyrun

import android.content.Intent
import android.os.Bundle
import android.app.Activity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.android.synthetic.main.activity_healthy_run_target.*

import run.xbud.teacher.android.R
import run.xbud.teacher.android.adapter.HealthyRunTargetAdapter
import run.xbud.teacher.android.entity.tools.healthyrun.HRCampusBean
import run.xbud.teacher.android.mvp.contract.tools.healthyrun.HealthyRunTargetContract
import run.xbud.teacher.android.mvp.presenter.tools.healthyrun.HealthyRunTargetPImpl
import run.xbud.teacher.android.mvp.ui.BaseActivity

class HealthyRunTargetActivity : BaseActivity(), HealthyRunTargetContract.IView {
    private var mPresenter: HealthyRunTargetContract.IPresenter? = null
    private var mAdapter: HealthyRunTargetAdapter? = null

    /**
     * Builds the presenter on first use, so onCreate and the error retry share one instance until
     * onDestroy clears it.
     */
    private fun getPresenter(): HealthyRunTargetContract.IPresenter {
        if (mPresenter == null) {
            mPresenter = HealthyRunTargetPImpl(this)
        }
        return mPresenter!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        // initView has to run first so that mAdapter exists before the presenter can deliver data
        // to showView.
        getPresenter().getData()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter?.onDestroy()
        mPresenter = null
    }

    private fun initView() {
        //列表
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        mAdapter = HealthyRunTargetAdapter()
        recyclerView.adapter = mAdapter
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_healthy_run_target
    }

    override fun initTitle() {
        mTitleTV.text = "学期目标"
    }

    override fun showView(list: List<HRCampusBean>) {
        loadingEmptyLayout.showContent()
        // Replaces all of the adapter's rows with the given list and relies on initView having set
        // mAdapter.
        mAdapter!!.setData(list)
    }

    override fun showEmpty() {
        // Results that arrive while the activity is finishing are dropped instead of being shown.
        if (isFinishing) {
            return
        }
        loadingEmptyLayout.showEmpty(ContextCompat.getDrawable(mContext, R.drawable.empty_icon), null, "暂无学期目标")
    }

    override fun showError(throwable: Throwable) {
        if (isFinishing) {
            return
        }
        loadingEmptyLayout.showError(
            null,
            getString(R.string.txt_request_failure), throwable.message, ""
        ) {
            getPresenter().getData()
        }
    }

    companion object {
        fun start(activity: Activity) {
            val intent = Intent(activity, HealthyRunTargetActivity::class.java)
            activity.startActivity(intent)
        }
    }
}
