/*
 * Runs a live roll call for one course. The presenter first looks for an unfinished session, then
 * startNaming and endNaming drive the session while showView feeds the signed-in list and counter.
 * The activity forwards resume, pause, destroy and saved-state events to the presenter, which
 * holds the session state and the values it receives through initExtra. While isCalling reports
 * true, both the bottom button and the back key ask for confirmation before ending the session. A
 * successful end broadcasts NAMING_SUCCESS locally and closes the screen, and showExtraError
 * closes it at once when the extras are unusable.
 */
package run.xbud.teacher.android.mvp.ui.tools.naming

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import run.xbud.teacher.android.R
import run.xbud.teacher.android.adapter.IntelligentNamingAdapter
import run.xbud.teacher.android.entity.tools.naming.IntelligentNamingBean
import run.xbud.teacher.android.mvp.contract.tools.naming.IntelligentNamingContract
import run.xbud.teacher.android.mvp.presenter.tools.naming.IntelligentNamingPImpl
import run.xbud.teacher.android.mvp.ui.BaseActivity
import run.xbud.teacher.android.utils.TimeCommonUtils
import run.xbud.teacher.android.utils.ToastUtil
import run.xbud.teacher.android.view.LoadingEmptyLayout
import run.xbud.teacher.android.view.MyConfirmDialog

class IntelligentNamingActivity : BaseActivity(), IntelligentNamingContract.IView {

    private var mPresenter: IntelligentNamingContract.IPresenter? = null

    private lateinit var mAdapter: IntelligentNamingAdapter

    companion object {
        /**
         * Packs the total count, course name, cid and mid under the EXTRA_ keys below, so the
         * reading side can look them up by the same names.
         */
        fun start(activity: Activity, totalNum: Int, courseName: String, cid: Int, mid: Int) {
            val starter = Intent(activity, IntelligentNamingActivity::class.java)
            starter.putExtra(EXTRA_TOTAL_NUM, totalNum)
            starter.putExtra(EXTRA_COURSE_NAME, courseName)
            starter.putExtra(EXTRA_CID, cid)
            starter.putExtra(EXTRA_MID, mid)
            activity.startActivity(starter)
        }

        /**
         * Action of the local broadcast sent from endNamingSuccess.
         */
        const val NAMING_SUCCESS = "naming_success" //点名成功
        const val EXTRA_TOTAL_NUM = "extra_total_num"
        const val EXTRA_COURSE_NAME = "extra_course_name"
        const val EXTRA_CID = "extra_cid"
        const val EXTRA_MID = "extra_mid"
    }

    private fun getPresenter(): IntelligentNamingContract.IPresenter {
        if (mPresenter == null) {
            mPresenter = IntelligentNamingPImpl(this)
        }
        return mPresenter!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        getPresenter().getUnFinishedNaming()
    }

    override fun onResume() {
        super.onResume()
        getPresenter().onResume()
    }

    override fun onPause() {
        super.onPause()
        getPresenter().onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (mPresenter != null) {
            mPresenter!!.onDestroy()
            mPresenter = null
        }
    }

    override fun onBackPressed() {
        // During an active session the back key does not close the screen directly. Confirming
        // calls endNaming, and the screen closes only when endNamingSuccess runs.
        if (getPresenter().isCalling()) {
            MyConfirmDialog(mContext)
                .builder()
                .setTitle("退出点名")
                .setMsg("退出点名，将结束当前点名并保存")
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setPositive("确定") {
                    getPresenter().endNaming()
                }
                .setNegative("取消") {
                }.show()
        } else {
            super.onBackPressed()
        }
    }

    override fun initExtra(bundle: Bundle?) {
        getPresenter().initExtra(bundle)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        getPresenter().onSaveInstanceState(outState)
    }

    override fun showExtraError() {
        ToastUtil.show("数据出现异常")
        finish()
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_intelligent_naming
    }

    override fun initTitle() {
        mTitleTV.text = "智能点名"
    }

    private fun initView() {
        // The denominator comes from the presenter, so it must already hold the launch values
        // here. The numerator stays 0 until showView reports signed-in students.
        findViewById<TextView>(R.id.tvStudentNum).text = "签到学生人数：0/${getPresenter().getTotalNum()}"
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(mContext)
        mAdapter = IntelligentNamingAdapter()
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
        findViewById<AppBarLayout>(R.id.appBar).addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            if (verticalOffset > -findViewById<TextView>(R.id.tvStudentNum).y) {
                findViewById<ImageView>(R.id.floatButton).visibility = View.GONE
            } else {
                findViewById<ImageView>(R.id.floatButton).visibility = View.VISIBLE
            }
        })
        findViewById<LinearLayout>(R.id.checkLayout).setOnClickListener {
            // Ignores rapid repeat taps so that one tap cannot start or end the session twice.
            if (TimeCommonUtils.isFastDoubleClick()) return@setOnClickListener
            // The same button starts a session when idle. Once startNamingSuccess has restyled it,
            // it asks to end the session and mark students who have not reported as absent.
            if (!getPresenter().isCalling()) {
                getPresenter().startNaming()
            } else {
                MyConfirmDialog(mContext).builder()
                    .setTitle("结束点名")
                    .setMsg("保存点名记录，未报到学生，将置为“旷课”")
                    .setCanceledOnTouchOutside(false)
                    .setCancelable(false)
                    .setNegative("取消", null)
                    .setPositive("确定") {
                        getPresenter().endNaming()
                    }.show()
            }
        }
        findViewById<ImageView>(R.id.floatButton).setOnClickListener {
            if (TimeCommonUtils.isFastDoubleClick()) return@setOnClickListener
            // Expands the app bar as well as scrolling the list, so the counter and the top of the
            // list come into view together.
            findViewById<AppBarLayout>(R.id.appBar).setExpanded(true)
            findViewById<RecyclerView>(R.id.recyclerView).scrollToPosition(0)
        }
    }

    override fun showNameView() {
        if (isFinishing) return
        findViewById<LoadingEmptyLayout>(R.id.loadingEmptyLayout).showContent()
    }

    override fun endNamingSuccess() {
        // Any receiver registered for NAMING_SUCCESS with LocalBroadcastManager in this process
        // gets the event before this screen finishes.
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(Intent(NAMING_SUCCESS))
        finish()
    }

    override fun startNamingSuccess() {
        if (isFinishing) return
        findViewById<LoadingEmptyLayout>(R.id.loadingEmptyLayout).showContent()
        // Switches the button to its end-session look and label. Nothing here switches it back,
        // because ending the session finishes the activity.
        findViewById<LinearLayout>(R.id.checkLayout).setBackgroundResource(R.drawable.end_naming_bg)
        findViewById<TextView>(R.id.tvStatus).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvOperate).text = "结束点名"
    }

    override fun showErrorView(message: String) {
        if (isFinishing) return
        findViewById<LoadingEmptyLayout>(R.id.loadingEmptyLayout).showError(null, getString(R.string.txt_request_failure), message, "") {
            getPresenter().getUnFinishedNaming()
        }
    }

    override fun showView(list: List<IntelligentNamingBean>) {
        // The count is the size of the list passed in; for example, 12 entries with a total of 40
        // shows 12/40.
        findViewById<TextView>(R.id.tvStudentNum).text = "签到学生人数：${list.size}/${getPresenter().getTotalNum()}"
        mAdapter.setData(list)
    }
}
