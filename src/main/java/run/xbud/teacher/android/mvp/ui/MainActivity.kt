/*
 * Hosts three bottom-tab fragments in one container and runs the forced password change and the
 * app update flows. Each resume calls needChangePwd: a role-3 user who must change the password
 * gets a dialog that leads to ResetPwdActivity; otherwise the presenter's update check runs once.
 * The presenter answers through showUpdateDialog, which fills the update fields that
 * requestWritePermissions reads to build the upgrade or install dialog. When Android O+ forbids
 * unknown-source installs, the APK Uri goes out on EventBus to refreshData. That opens the
 * settings screen, and onActivityResult installs on return.
 */
package run.xbud.teacher.android.mvp.ui

import android.Manifest
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import kotlinx.android.synthetic.main.activity_main.*
import kotlin.system.exitProcess
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions
import run.xbud.teacher.android.R
import run.xbud.teacher.android.entity.UserInfo
import run.xbud.teacher.android.mvp.contract.MainContract
import run.xbud.teacher.android.mvp.presenter.MainPImpl
import run.xbud.teacher.android.mvp.ui.home.HomeFragment
import run.xbud.teacher.android.mvp.ui.mine.MineFragment
import run.xbud.teacher.android.mvp.ui.tools.ToolFragment
import run.xbud.teacher.android.network.download.DownloadProgressDialog
import run.xbud.teacher.android.network.download.DownloadService
import run.xbud.teacher.android.utils.AppManager
import run.xbud.teacher.android.utils.SdkVersionUtil
import run.xbud.teacher.android.utils.ToastUtil
import run.xbud.teacher.android.utils.Utils
import run.xbud.teacher.android.view.MyConfirmDialog

class MainActivity : BaseActivity(), View.OnClickListener, MainContract.IView {

    /** 第一次点击时间 */
    private var firstClickTime: Long = 0

    private var mIsForce: Boolean = false       // 是否强制更新
    /**
     * Shown in the forced upgrade button label, followed by "M".
     */
    private var mPkgSize: Double = 0.0
    private var mMessage: String? = null        // 更新描述信息
    private var mVersion: String? = null        // 新版本信息
    private var mUrl: String? = null            // 下载地址

    /**
     * Set once the update check has been requested, so later resumes do not request it again.
     */
    private var mIsFirstUpdate: Boolean = false
    private var mChangePwdDialog: MyConfirmDialog? = null

    /**
     * APK content Uri kept while the unknown-sources settings screen is open, so onActivityResult
     * can install it afterwards.
     */
    private var mUri: Uri? = null
    /**
     * Null until needChangePwd first loads it; reloaded only while a password change is still
     * pending.
     */
    private var mUserInfo: UserInfo? = null         // 用户信息
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration lets refreshData receive Uri events; onDestroy unregisters to balance it.
        EventBus.getDefault().register(this)
        mHasFragment = true
        initView()
    }

    override fun onResume() {
        super.onResume()
        needChangePwd()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 10000 is the request code used by startInstallPermissionSettingActivity; the stored mUri
        // is installed only if that screen returns RESULT_OK.
        if (resultCode == Activity.RESULT_OK && requestCode == 10000) {
            Utils.installApp(this, mUri)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private var mPresenter: MainContract.IPresenter? = null
    /**
     * Creates the presenter lazily on first use and reuses it afterwards.
     */
    private fun getPresenter(): MainContract.IPresenter {
        if (mPresenter == null) mPresenter = MainPImpl(this)
        return mPresenter!!
    }

    /**
     * 是否需要修改密码
     */
    private fun needChangePwd() {
        // Skips the reload once a cached user needs no change or is not role 3. For example, a
        // user with needChangePwd false returns here on every resume after the first, which also
        // skips the update check.
        if (mUserInfo != null && !mUserInfo!!.needChangePwd) return
        if (mUserInfo != null && mUserInfo!!.role != 3) return
        mUserInfo = Utils.getUserInfo()
        if (mUserInfo != null) {
            if (mUserInfo!!.needChangePwd) {
                if (mUserInfo!!.role == 3) {
                    // The dialog cannot be cancelled and has only a confirm button, which opens
                    // ResetPwdActivity with type 2. The update check is skipped while the change
                    // is pending.
                    mChangePwdDialog = MyConfirmDialog(this)
                        .builder()
                        .setCancelable(false)
                        .setTitle("修改密码")
                        .setMsg("确保账户安全,请修改原始密码")
                        .setNegative("确认") {
                            ResetPwdActivity.start(this, mUserInfo!!.phone, 2)
                        }
                    // Avoids showing a dialog window on an activity that is already finishing.
                    if (isFinishing) return
                    mChangePwdDialog!!.show()
                    return
                }
            }
        }
        // The update check runs at most once per activity instance, and only after the password
        // check has passed.
        if (!mIsFirstUpdate) {
            mIsFirstUpdate = true
            getPresenter().checkUpdate()
        }
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_main
    }

    override fun initTitle() {
    }

    private fun initView() {
        tvBottomHome.setOnClickListener(this)
        tvBottomTool.setOnClickListener(this)
        tvBottomMine.setOnClickListener(this)
        setSelect(tvBottomHome.id)
    }

    /**
     * Builds one transaction that hides the other two tabs and shows or adds the chosen one.
     * Fragments are looked up by tag, so one already in the manager is reused instead of being
     * added twice. An id that matches no tab commits an empty transaction.
     */
    private fun setSelect(viewId: Int) {
        val fm = supportFragmentManager
        val ft = fm.beginTransaction()
        var home = fm.findFragmentByTag(FRAGMENT_TAG_HOME) as HomeFragment?
        var tool = fm.findFragmentByTag(FRAGMENT_TAG_TOOL) as ToolFragment?
        var mine = fm.findFragmentByTag(FRAGMENT_TAG_MINE) as MineFragment?
        when (viewId) {
            tvBottomHome.id -> {
                hideTab(ft, tvBottomTool, tool)
                hideTab(ft, tvBottomMine, mine)
                if (home == null) {
                    home = HomeFragment()
                    ft.add(R.id.main_content, home, FRAGMENT_TAG_HOME)
                } else {
                    ft.show(home)
                }
                tvBottomHome.isSelected = true
            }

            tvBottomTool.id -> {
                hideTab(ft, tvBottomHome, home)
                hideTab(ft, tvBottomMine, mine)
                if (tool == null) {
                    tool = ToolFragment()
                    ft.add(R.id.main_content, tool, FRAGMENT_TAG_TOOL)
                } else {
                    ft.show(tool)
                }
                tvBottomTool.isSelected = true
            }

            tvBottomMine.id -> {
                hideTab(ft, tvBottomHome, home)
                hideTab(ft, tvBottomTool, tool)
                if (mine == null) {
                    mine = MineFragment()
                    ft.add(R.id.main_content, mine, FRAGMENT_TAG_MINE)
                } else {
                    ft.show(mine)
                }
                tvBottomMine.isSelected = true
            }
        }
        // Allows the switch even after state has been saved, accepting that it may be lost on
        // restore.
        ft.commitAllowingStateLoss()
    }

    /**
     * Hides the fragment only if it exists, but always deselects the tab label; setSelect then
     * marks the chosen tab.
     */
    private fun hideTab(ft: FragmentTransaction, textView: TextView, fragment: Fragment?) {
        fragment?.let {
            ft.hide(fragment)
            fragment.userVisibleHint = true
        }
        textView.isSelected = false
    }

    override fun onClick(v: View) {
        setSelect(v.id)
    }

    /**
     * 监听"Back"按下事件
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Exiting needs two presses within 2000 ms. Example: a press at 10000 shows the toast and
        // stores 10000; a press at 11500 (difference 1500) exits; a press at 12500 (difference
        // 2500) would show the toast again.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val tempTime = System.currentTimeMillis()
            if (tempTime - firstClickTime > 2000) {
                ToastUtil.show(R.string.msg_more_click_to_exit)
                firstClickTime = tempTime
                return true
            } else {
                AppManager.getAppManager().appExit(this)
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * 126 matches the request code passed to requestPermissions below, so EasyPermissions can call
     * this method again once both permissions are granted.
     */
    @AfterPermissionGranted(126)
    private fun requestWritePermissions() {
        if (EasyPermissions.hasPermissions(
                this,
                WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE
            )
        ) {
            // Relies on showUpdateDialog having set mVersion first; the !! on it throws otherwise.
            val dialog = MyConfirmDialog(this)
                .builder()
            // A normal update offers cancel, or a download in the background through
            // DownloadService. A forced one has no cancel, and its upgrade opens a
            // DownloadProgressDialog with the url and version as arguments.
            if (!mIsForce) {
                dialog.setTitle("发现新版本 " + mVersion!!)
                dialog.setMsg(mMessage)
                dialog.setNegative("取消", null)
                dialog.setPositive("升级") {
                    DownloadService.actionStartBackgroundAndInstall(this, mUrl, mVersion)
                }
            } else {
                dialog.setTitle("您的版本太旧了")
                dialog.setMsg(mMessage)
                dialog.setPositive("升级($mPkgSize" + "M)") {
                    val progressDialog = DownloadProgressDialog()
                    val bundle = Bundle()
                    bundle.putString("url", mUrl)
                    bundle.putString("version", mVersion)
                    progressDialog.arguments = bundle
                    progressDialog.show(supportFragmentManager, null)
                }
            }
            // If the APK for this version is already on disk, the positive button is set a second
            // time, now to an install action.
            val file = DownloadService.getApkFile(mVersion!!)
            if (file.exists()) {
                dialog.setPositive("安装") {
                    val installAPKIntent = Intent(Intent.ACTION_VIEW)
                    // From Android N, file Uris cannot be shared with the installer, so a
                    // FileProvider content Uri is used with authority packageName +
                    // ".fileProvider".
                    if (SdkVersionUtil.greaterOrEqualN()) {
                        val apkUri = FileProvider.getUriForFile(
                            applicationContext,
                            applicationContext.packageName + ".fileProvider", file
                        )
                        // On O+ without the unknown-sources permission, the Uri is posted for
                        // refreshData and the install is deferred to onActivityResult.
                        if(SdkVersionUtil.greaterOrEqualO()){
                            val hasInstallPermission = DownloadService.isHasInstallPermissionWithO(this)
                            if (!hasInstallPermission) {  //请求安装未知应用来源的权限
                                EventBus.getDefault().post(apkUri)
                                return@setPositive
                            }
                        }
                        installAPKIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        installAPKIntent.setDataAndType(
                            apkUri,
                            "application/vnd.android.package-archive"
                        )
                    } else
                        installAPKIntent.setDataAndType(
                            Uri.fromFile(file),
                            "application/vnd.android.package-archive"
                        )
                    installAPKIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    installAPKIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    installAPKIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                    startActivity(installAPKIntent)
                    // After a forced update starts the installer, all activities are closed and
                    // the process ends, so the old version cannot keep running.
                    if (mIsForce) {
                        AppManager.getAppManager().finishAllActivity()
                        exitProcess(0)
                    }
                }
            }
            // Not cancelable, so the user has to answer through a dialog button.
            dialog.setCancelable(false)
            if (isFinishing) return
            dialog.show()
        } else {
            // Uses the same code 126 as the annotation above, linking the grant back to this
            // method.
            ActivityCompat.requestPermissions(
                this, arrayOf(
                    WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE
                ),
                126
            )
        }

    }

    /**
     * Called by the presenter with the update details. The fields must be assigned before
     * requestWritePermissions runs, because it reads them.
     */
    override fun showUpdateDialog(
        version: String,
        message: String,
        newUrl: String,
        isForce: Boolean,
        pkgSize: Double
    ) {
        mVersion = version
        mMessage = message
        mUrl = newUrl
        mIsForce = isForce
        mPkgSize = pkgSize
        //检测权限
        requestWritePermissions()

    }

    /**
     * Receives every Uri posted on the default EventBus, on the main thread; a null Uri is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshData(uri: Uri?) {
        if (uri != null) {
            mUri = uri
            startInstallPermissionSettingActivity(this)
        }
    }

    /**
     * 请求安装未知应用来源的权限
     * @param context
     */
    private fun startInstallPermissionSettingActivity(context: Activity) {
        //根据包名打开对应的设置界面
        val packageURI = Uri.parse("package:$packageName")
        // Opens the unknown-sources setting for this package; the result arrives in
        // onActivityResult as request code 10000.
        val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI)
        context.startActivityForResult(intent, 10000)
    }

    companion object {
        private const val FRAGMENT_TAG_HOME = "fragment_tag_home"
        private const val FRAGMENT_TAG_TOOL = "fragment_tag_tool"
        private const val FRAGMENT_TAG_MINE = "fragment_tag_mine"

        /**
         * Plain launch with no extras.
         */
        fun start(activity: Activity) {
            val intent = Intent(activity, MainActivity::class.java)
            activity.startActivity(intent)
        }
    }
}
