/*
 * Runs the login screen: it shows a full-screen, title-less window, pre-fills the last saved
 * account name and hands the trimmed account and password to a LoginContract presenter created in
 * onCreate. The presenter reports back through gotoJump, which opens the main screen and possibly
 * the campus setup screen, then closes this one. Debug builds also inflate a panel that switches
 * or clears the server host and port through DebugUtils. The presenter lives from onCreate until
 * onDestroy, which releases it along with the Captcha singleton.
 */
package run.xbud.teacher.android.mvp.ui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.KeyEvent
import android.view.View
import android.view.ViewStub
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText

import androidx.core.app.ActivityCompat

import com.netease.nis.captcha.Captcha

import kotlinx.android.synthetic.main.activity_login.*

import pub.devrel.easypermissions.EasyPermissions

import run.xbud.teacher.android.BuildConfig
import run.xbud.teacher.android.R
import run.xbud.teacher.android.entity.UserInfo
import run.xbud.teacher.android.mvp.contract.LoginContract
import run.xbud.teacher.android.mvp.presenter.LoginPImpl
import run.xbud.teacher.android.utils.AppManager
import run.xbud.teacher.android.utils.DebugUtils
import run.xbud.teacher.android.utils.SdkVersionUtil
import run.xbud.teacher.android.utils.ToastUtil
import run.xbud.teacher.android.utils.Utils

/**
 * 登录
 */
class LoginActivity : BaseActivity(), LoginContract.IView {

    /**
     * Whether the password is currently shown as plain text; the eye icon's click listener flips
     * it and swaps the icon and transformation method together.
     */
    private var mIsShow = false
    /**
     * Null before onCreate and after onDestroy, which is why the login click calls it with a safe
     * call.
     */
    private var mPresenter: LoginContract.IPresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before the content view is set, so this comes before
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        super.onCreate(savedInstanceState)
        window.setBackgroundDrawableResource(R.color.white)
        // Display cutout mode exists only from Android P, so older versions skip it.
        if (SdkVersionUtil.greaterOrEqualP()) {
            val lp = window.attributes
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            window.attributes = lp
        }
        initView()
        mPresenter = LoginPImpl(this)
        //权限
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)) {
            ActivityCompat.requestPermissions(this
                    , arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE), 126)
        }
    }

    override fun onDestroy() {
        // Releases the Captcha singleton and the presenter, nulling the field so later callbacks
        // do nothing.
        super.onDestroy()
        Captcha.getInstance().destroy()
        if (mPresenter != null) {
            mPresenter!!.onDestroy()
            mPresenter = null
        }
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_login
    }

    override fun initTitle() {

    }

    private fun initView() {
        //记住用户名
        val userInfo = Utils.getUserInfo()
        if (userInfo != null) {
            val userName = userInfo.accountName
            edtName.setText(if (TextUtils.isEmpty(userName)) "" else userName)
            // Places the cursor after the restored name, or at 0 when the saved name is empty.
            edtName.setSelection(if (TextUtils.isEmpty(userName)) 0 else userName.length)
        }
        //开始登录
        tvLogin.setOnClickListener {
            // Trimming with it <= ' ' strips spaces and control characters, so input like "  "
            // becomes empty and is rejected below; the account is checked before the password.
            val userName = edtName.text.toString().trim { it <= ' ' }
            val pwd = edtPwd.text.toString().trim { it <= ' ' }
            if (TextUtils.isEmpty(userName)) {
                ToastUtil.show("账号不能为空")
                return@setOnClickListener
            } else if (TextUtils.isEmpty(pwd)) {
                ToastUtil.show("密码不能为空")
                return@setOnClickListener
            }
            mPresenter?.goLogin(mContext, userName, pwd)
        }
        //忘记密码
        tvForgetPwd.setOnClickListener { ForgetPwdActivity.start(this) }
        //是否显示密码
        ivShowPwd.setOnClickListener {
            if (!mIsShow) {
                mIsShow = true
                ivShowPwd.setImageResource(R.drawable.open_pwd_icon)
                edtPwd.transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else {
                mIsShow = false
                ivShowPwd.setImageResource(R.drawable.close_pwd_icon)
                edtPwd.transformationMethod = PasswordTransformationMethod.getInstance()
            }
            // Switching transformation methods can move the cursor, so it is reset to the length
            // of the trimmed password.
            edtPwd.setSelection(edtPwd.text.toString().trim { it <= ' ' }.length)
        }
        //ip地址 & port 切换页面
        if (BuildConfig.DEBUG) {
            // The debug views exist only after the stub is inflated, so every lookup below stays
            // inside this DEBUG block.
            findViewById<ViewStub>(R.id.debugView).inflate()

        val hostEdt: EditText = findViewById(R.id.edt_host)
        val portEdt: EditText = findViewById(R.id.edt_port)
        val closeBtn: Button = findViewById(R.id.change_host_close)

        findViewById<View>(R.id.change_host_open).setOnClickListener {
            val host = hostEdt.text.toString().trim { it <= ' ' }
            if (TextUtils.isEmpty(host)) {
                ToastUtil.showToast("请输入完整的host！！")
                return@setOnClickListener
            }
            val port = portEdt.text.toString().trim { it <= ' ' }
            if (TextUtils.isEmpty(port)) {
                ToastUtil.showToast("请输入完整的port！！")
                return@setOnClickListener
            }
            // The port text is parsed with toInt before being passed on; a successful change
            // enables the close button.
            DebugUtils.changeUrl(host, port.toInt())
            ToastUtil.showToast("设置成功！")
            closeBtn.isEnabled = true
        }

        //关闭Ip地址 端口号切换
        val changeHostOpen: Boolean? = DebugUtils.isChangeHostOpen()
        // The close button is enabled only while DebugUtils reports that a host override is
        // active.
        closeBtn.isEnabled = changeHostOpen!!
        closeBtn.setOnClickListener {
            DebugUtils.closeHost()
            ToastUtil.showToast("成功关闭！")
            closeBtn.isEnabled = false
        }
    }
    }

    override fun gotoJump() {
        // Without stored user info nothing happens and the login screen stays open.
        val userInfo: UserInfo? = Utils.getUserInfo()
        if (userInfo != null) {
            MainActivity.start(this)
            //没有设置校区
            if (userInfo.role == 3 && userInfo.lastLoginRootUnid == 0) {
                SetSchoolActivity.start(this)
            }
            finish()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back exits the whole app through AppManager, then the event still goes to the
            // default handling.
            AppManager.getAppManager().appExit(this)
        }
        return super.onKeyDown(keyCode, event)
    }

    companion object {
        fun start(activity: Activity) {
            val intent = Intent(activity, LoginActivity::class.java)
            activity.startActivity(intent)
        }
    }
}
