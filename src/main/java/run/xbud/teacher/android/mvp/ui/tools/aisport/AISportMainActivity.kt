/*
 * Shows the AI sport home screen: a list whose header carries the semester name and date range and
 * two entry points, with the screen state handled through a LoadingEmptyLayout. initExtra builds
 * an AISportMainPImpl from the launch bundle, and onCreate builds the list and asks that presenter
 * for data. The presenter answers through one of four callbacks: showView with an HRMainBean,
 * showEmpty, showError, or showExtraError. showView fills the header and passes the presenter's
 * editBean result to the adapter together with the presenter's sid.
 */
package run.xbud.teacher.android.mvp.ui.tools.aisport

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import run.xbud.teacher.android.R
import run.xbud.teacher.android.adapter.aisport.AISportMainAdapter
import run.xbud.teacher.android.common.clickWithTrigger
import run.xbud.teacher.android.entity.tools.healthyrun.HRMainBean
import run.xbud.teacher.android.mvp.contract.tools.aisport.AISportMainContract
import run.xbud.teacher.android.mvp.presenter.tools.aisport.AISportMainPImpl
import run.xbud.teacher.android.mvp.ui.BaseActivity
import run.xbud.teacher.android.utils.DateUtil
import run.xbud.teacher.android.utils.ToastUtil
import run.xbud.teacher.android.view.LoadingEmptyLayout
import run.xbud.teacher.android.view.recyclerview.more.HeaderAndFooterRecyclerViewAdapter

class AISportMainActivity : BaseActivity(), AISportMainContract.IView {
    /**
     * Created in initExtra and set to null in onDestroy. The ?. calls then do nothing, while the
     * !! calls in the header clicks and in showView expect it to still be set.
     */
    private var mPresenter :AISportMainContract.IPresenter?=null

    /**
     * The RecyclerView gets this wrapper so the header can sit above the rows; the rows themselves
     * come from mAdapter.
     */
    private lateinit var mHFAdapter : HeaderAndFooterRecyclerViewAdapter
    private lateinit var mAdapter : AISportMainAdapter

    private var tvSemesterName : TextView?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before getData so that mAdapter and tvSemesterName already exist when showView is
        // called back; reading the lateinit mAdapter earlier would throw.
        initView()
        mPresenter?.getData()
    }

    override fun initExtra(bundle: Bundle?) {
        super.initExtra(bundle)
        // The getData call in onCreate goes through the presenter created here, so a presenter
        // that was never created means no request is made.
        mPresenter = AISportMainPImpl(this)
        mPresenter!!.initExtra(bundle)
    }

    companion object{
        const val EXTRA_MID = "extra_mid"

        /**
         * Launches the screen with mid stored as an Int extra under EXTRA_MID.
         */
        fun start(activity: Activity, mid:Int){
            val intent = Intent(activity,AISportMainActivity::class.java).apply {
                putExtra(EXTRA_MID,mid)
            }
            activity.startActivity(intent)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mPresenter?.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter?.onDestroy()
        // Dropping the reference makes any later retry callback or other ?. call a no-op.
        mPresenter = null
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_healthy_run_main
    }

    override fun initTitle() {
        mTitleTV.text = "AI运动"
    }

    private fun initView(){
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(mContext)
        mAdapter = AISportMainAdapter()
        mHFAdapter = HeaderAndFooterRecyclerViewAdapter(mAdapter)

        mHFAdapter.addHeaderView(initHeadView())

        findViewById<RecyclerView>(R.id.recyclerView).adapter = mHFAdapter
    }

    private fun initHeadView():View{
        // With a null root, inflate keeps no layout params from the XML, so match-parent width and
        // wrap-content height are set by hand.
        val headView = LayoutInflater.from(mContext).inflate(R.layout.healthy_run_main_head,null)
        headView.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        tvSemesterName = headView.findViewById(R.id.tvSemesterName)
        headView.findViewById<View>(R.id.targetLayout).clickWithTrigger {
            // The target screen takes the presenter's sid, and the score-management screen below
            // takes its mid.
            AISportTargetActivity.start(this,mPresenter!!.getSid())
        }
        headView.findViewById<View>(R.id.myStudentLayout).clickWithTrigger {
            AISportScoreManageActivity.start(this,mPresenter!!.getMid())
        }
        return headView
    }

    override fun showView(bean: HRMainBean) {
        findViewById<LoadingEmptyLayout>(R.id.loadingEmptyLayout).showContent()
        showHeadView(bean)
        // The presenter turns the bean into the row list; sid goes with the rows to the adapter.
        val list = mPresenter!!.editBean(bean)
        mAdapter.setData(list,mPresenter!!.getSid())
    }

    private fun showHeadView(bean: HRMainBean){
        // Produces "name(yyyy.MM.dd-yyyy.MM.dd)" from the semester's start and end times.
        val text = bean.semesterName + "(" +
                DateUtil.formatDate(bean.semesterStartTime,"yyyy.MM.dd") +
                "-" +
                DateUtil.formatDate(bean.semesterEndTime,"yyyy.MM.dd") +
                ")"
        tvSemesterName?.text = text
    }

    override fun showEmpty() {
        // Once the activity is finishing, a late response no longer touches the layout.
        if (isFinishing){
            return
        }
        findViewById<LoadingEmptyLayout>(R.id.loadingEmptyLayout).showEmpty(ContextCompat.getDrawable(mContext,R.drawable.empty_icon),null,"暂无跑步目标")
    }

    override fun showError(throwable: Throwable) {
        if (isFinishing){
            return
        }
        findViewById<LoadingEmptyLayout>(R.id.loadingEmptyLayout).showError(null,getString(R.string.txt_request_failure),throwable.message,""){
            // The retry action repeats the same getData request.
            mPresenter?.getData()
        }
    }

    override fun showExtraError() {
        ToastUtil.show("数据出现异常")
        // Bad launch data has no screen to show, so the toast is followed by closing the activity.
        finish()
    }
}
