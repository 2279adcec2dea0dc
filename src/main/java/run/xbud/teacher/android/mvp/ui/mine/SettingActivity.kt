/*
 * Shows the settings screen, opened through start, and wires each row of activity_setting to
 * another screen or a confirm dialog in initView. The presenter is built lazily by getPresenter,
 * so it exists only once the user confirms logout. Logout then comes back into this view's logout,
 * which clears the token, opens login and asks AppManager to finish all activities. onDestroy
 * passes its own onDestroy to any presenter and drops the reference, so a later getPresenter would
 * build a fresh one.
 */
package run.xbud.teacher.android.mvp.ui.mine

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import run.xbud.teacher.android.R
import run.xbud.teacher.android.mvp.contract.mine.SettingContract
import run.xbud.teacher.android.mvp.presenter.mine.SettingPImpl
import run.xbud.teacher.android.mvp.ui.BaseActivity
import run.xbud.teacher.android.mvp.ui.LoginActivity
import run.xbud.teacher.android.utils.AppManager
import run.xbud.teacher.android.utils.StatusBarUtil
import run.xbud.teacher.android.utils.Utils
import run.xbud.teacher.android.view.MyConfirmDialog

class SettingActivity : BaseActivity(), SettingContract.IView {

    companion object {
        fun start(activity: Activity) {
            val intent = Intent(activity, SettingActivity::class.java)
            activity.startActivity(intent)
        }
    }

    private var mPresenter: SettingContract.IPresenter? = null

    /**
     * Builds the presenter on first call and reuses it afterwards; the !! holds because the field
     * was assigned just above.
     */
    private fun getPresenter(): SettingContract.IPresenter {
        if (mPresenter == null) {
            mPresenter = SettingPImpl(this)
        }
        return mPresenter!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initStatusBar()
        initView()
    }

    /**
     * Adds a strip the height of the status bar, in colorPrimary, on top of the decor view. It
     * then sets fitsSystemWindows and clipToPadding on the first child of the content frame, so
     * that layout is padded below the strip. getChildAt(0) needs the layout already attached, so
     * this runs after super.onCreate.
     */
    private fun initStatusBar() {
        val rectView = View(this)
        val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                StatusBarUtil.getStatusBarHeight(mContext)
        )
        rectView.layoutParams = params
        rectView.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary))
        val decorView: ViewGroup = window.decorView as ViewGroup
        decorView.addView(rectView)
        val view = findViewById<ViewGroup>(android.R.id.content)
        val rootView = view.getChildAt(0) as ViewGroup
        rootView.fitsSystemWindows = true
        rootView.clipToPadding = true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Null unless logout was confirmed, hence the safe call; clearing the field stops later
        // use of a destroyed presenter.
        mPresenter?.onDestroy()
        mPresenter = null
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_setting
    }

    override fun initTitle() {
        mTitleTV.text = "设置"
    }

    private fun initView() {
        val userInfo = Utils.getUserInfo()
        // The campus row is visible only when role equals 3 and gone for any other role; with no
        // stored user info its visibility stays as the layout declares, yet the click listener is
        // still attached.
        userInfo?.let {
            findViewById<TextView>(R.id.tvChangeCampus).visibility = if (it.role == 3) View.VISIBLE else View.GONE
        }
        findViewById<TextView>(R.id.tvChangeCampus).setOnClickListener {
            ChangeSchoolActivity.start(this)
        }
        findViewById<TextView>(R.id.tvChangePwd).setOnClickListener {
            CheckPwdActivity.start(this)
        }
        findViewById<TextView>(R.id.tvContractUs).setOnClickListener {
            MyConfirmDialog(mContext).builder()
                    .setTitle("联系客服")
                    .setMsg("000-0000-0000")
                    .setCancelable(true)
                    .setPositive("呼叫") {
                        Utils.contactUs(mContext)
                    }.setNegative("取消", null).show()
        }
        findViewById<TextView>(R.id.tvAboutUs).setOnClickListener {
            AboutUsActivity.start(this)
        }
        findViewById<TextView>(R.id.tvLogout).setOnClickListener {
            // Logout reaches the presenter only after the user confirms; the local cleanup happens
            // in this view's logout() below.
            MyConfirmDialog(mContext).builder().setTitle("确认退出账号？").setCancelable(true).setPositive("确定") {
                getPresenter().logout()
            }.setNegative("取消", null).show()
        }
    }

    /**
     * The token is cleared before the login screen opens, so the next login starts without the old
     * credentials.
     */
    override fun logout() {
        Utils.cleanToken()
        LoginActivity.start(this)
        AppManager.getAppManager().finishAllActivity()
    }

}
