/*
 * Sets up process-wide state when the app starts. onCreate stores the instance, then runs the
 * setup that every process of the app needs: crash reporting (release builds only), analytics
 * flags, the log module and the map privacy check. Only in the main process does it then build the
 * Dagger network and API components, start the X5 web kernel, initialise device info and register
 * the activity lifecycle callbacks. The companion fields are read through static access.
 * netComponent and apiComponent are assigned only in the main process, so reading them in any
 * other process throws UninitializedPropertyAccessException.
 */
package run.xbud.teacher.android

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Process
import android.os.StrictMode

import androidx.multidex.MultiDex

import com.example.gaode.GaoDeUtils
import com.tencent.bugly.Bugly
import com.tencent.smtt.sdk.QbSdk
import com.umeng.analytics.MobclickAgent

import run.xbud.teacher.android.common.XBDActivityLifecycleCallbacks
import run.xbud.teacher.android.mvp.ui.BaseActivity
import run.xbud.teacher.android.mvp.ui.LoginActivity
import run.xbud.teacher.android.network.components.ApiComponent
import run.xbud.teacher.android.network.components.DaggerApiComponent
import run.xbud.teacher.android.network.components.DaggerNetComponent
import run.xbud.teacher.android.network.components.NetComponent
import run.xbud.teacher.android.network.modules.ApiModule
import run.xbud.teacher.android.network.modules.AppModule
import run.xbud.teacher.android.network.modules.NetModule
import run.xbud.teacher.android.utils.AppManager
import run.xbud.teacher.android.utils.DeviceInfo
import run.xbud.teacher.android.utils.ToastUtil
import run.xbud.teacher.android.utils.Utils
import run.xbud.teacher.android.utils.log.Log

class XBUDApplication : Application() {

    companion object {
        @JvmStatic
        lateinit var instance: XBUDApplication
        @JvmStatic
        lateinit var netComponent: NetComponent
        @JvmStatic
        lateinit var apiComponent: ApiComponent
    }

    /**
     * Taken from BuildConfig.DEBUG; it decides whether Bugly starts and whether log output is
     * enabled.
     */
    private var mIsDebugMode = BuildConfig.DEBUG

    override fun onCreate() {
        super.onCreate()
        // Assigned first because initPublicApplication and shouldInit both read instance.
        instance = this
        initPublicApplication()
        // True only in the main process, so secondary processes skip the network, X5 and lifecycle
        // setup.
        if (shouldInit()) {
            initApplication()
                registerActivityLifecycleCallbacks(XBDActivityLifecycleCallbacks())
        }
    }

    /**
     * Runs before onCreate, so classes in secondary dex files can be loaded by the time onCreate
     * executes.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(base)
    }

    private fun initApplication() {
        // setup netComponent
        netComponent = DaggerNetComponent.builder()
                .appModule(AppModule(instance))
                .netModule(NetModule("https://pre.teacherapi.example"))
                .build()


        // Built from netComponent, so it must come after the block above.
        apiComponent = DaggerApiComponent.builder()
                .netComponent(netComponent)
                .apiModule(ApiModule())
                .build()

        initX5()
        DeviceInfo.init(instance)
    }

    private fun initPublicApplication() {
        // Crash reporting runs only in release builds.
        if (!mIsDebugMode)
            initBugly()

        //友盟
        initUMSdk()

        // log模块
        Log.getInstanceLog().init()
        // Console logging and sdcard logging are both on only in debug builds.
        Log.getInstanceLog().isLog = mIsDebugMode
        Log.getInstanceLog().isLogToSdcard = mIsDebugMode

        //高德
        GaoDeUtils.checkPrivacy(instance)
    }

    /**
     * 判断当前进程是否为主进程
     * @return 是否为主进程
     */
    private fun shouldInit(): Boolean {
        // Matches both pid and process name. The main process is named after the package, so a
        // process such as "package:remote" with our pid still yields false.
        val am = instance.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val processInfos = am.runningAppProcesses
        val mainProcessName = instance.packageName
        val myPid = Process.myPid()

        return processInfos.any { it.pid == myPid && mainProcessName == it.processName }

    }

    /**
     * 初始化X5
     */
    private fun initX5() {
        // Only the view-init result is logged; core-init completion is ignored.
        val cb: QbSdk.PreInitCallback = object : QbSdk.PreInitCallback {
            override fun onCoreInitFinished() {}
            override fun onViewInitFinished(isFinish: Boolean) {
                Log.e("appxxxx", " onViewInitFinished is $isFinish")
            }
        }
        // x5内核初始化接口
        QbSdk.initX5Environment(applicationContext, cb)
    }

    /**
     * 初始化Bugly
     */
    private fun initBugly() {
        Bugly.init(applicationContext, "YOUR_BUGLY_APP_ID", mIsDebugMode)
    }

    /**
     * 初始化友盟Sdk
     */
    private fun initUMSdk() {
        // Device checking is enabled only below API 23.
        MobclickAgent.setCheckDevice(Build.VERSION.SDK_INT < 23)
        MobclickAgent.openActivityDurationTrack(false)
        // Analytics does not capture uncaught exceptions.
        MobclickAgent.setCatchUncaughtExceptions(false)
        MobclickAgent.setDebugMode(false)
    }

    fun sendForceOutBroadcast() {
        val intent = Intent("run.xbud.teacher.android.receiver.ForceOutReceiver")
        // Restricting the package keeps delivery to this app's own receivers.
        intent.setPackage(packageName)
        sendBroadcast(intent)
    }

    fun forceOut2Login(message: String) {
        val currentActivity = AppManager.getAppManager().currentActivity()
        // Does nothing when there is no current activity, when it is already LoginActivity, when
        // it is not a BaseActivity or when it is finishing, so repeated calls while on login cause
        // no second redirect.
        if (null != currentActivity && currentActivity !is LoginActivity && currentActivity is BaseActivity && !currentActivity.isFinishing) {
            ToastUtil.show(message)
            Utils.cleanToken()
            // Login is started from the current activity before the activity stack is cleared.
            LoginActivity.start(currentActivity)
            AppManager.getAppManager().finishAllActivity()
        }
    }

    private fun setStrictMode() {
        // Thread checks permit everything, while VM checks detect all violations and only log
        // them.
        StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.Builder()
                .permitAll().build())
        StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder()
                .detectAll()
                .penaltyLog()
                .build()
        )
    }


}
