/*
 * Decides where the app goes at launch. A user with no stored token goes to LoginActivity and
 * anyone else goes to MainActivity, with SetSchoolActivity stacked on top for users whose role is
 * 3 and whose lastLoginRootUnid is 0. The ApiService is injected in the initializer, before
 * onCreate runs. For a user who already has a token, onCreate also sends device details to
 * getManagerInfo and stores the returned user info through Utils.setUserInfo. startJump is reached
 * from onResume and from a runnable posted for 3000 ms, and the handler is cleared in onPause and
 * onDestroy.
 */
package run.xbud.teacher.android.mvp.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import com.google.gson.JsonObject

import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import run.xbud.teacher.android.XBUDApplication
import run.xbud.teacher.android.network.ApiService
import run.xbud.teacher.android.utils.DeviceInfo
import run.xbud.teacher.android.utils.Utils
import run.xbud.teacher.android.utils.WeakHandler
import run.xbud.teacher.android.utils.log.Log

class SplashActivity : Activity() {
    @Inject
    lateinit var mApiService: ApiService
    private var mJumpHandler: WeakHandler? = null
    private var mJumpRunnable: Runnable? = null

    init {
        XBUDApplication.apiComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //从后台被带到前台时直接关闭
        if (intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT != 0) {
            finish()
            return
        }
        mJumpHandler = WeakHandler()
        val userInfo = Utils.getUserInfo()
        if (userInfo != null && !TextUtils.isEmpty(userInfo.token)) {
            getManagerInfo()
        }
        mJumpRunnable = Runnable { startJump() }
        mJumpHandler?.postDelayed(mJumpRunnable, 3000)

    }

    private fun startJump() {
        val userInfo = Utils.getUserInfo()
        if (userInfo == null || TextUtils.isEmpty(userInfo.token)) {
            LoginActivity.start(this@SplashActivity)
        } else {
            MainActivity.start(this@SplashActivity)
            // MainActivity is started first so it stays below SetSchoolActivity, which finishes
            // itself when its presenter calls startJump.
            if (userInfo.role == 3 && userInfo.lastLoginRootUnid == 0) {
                SetSchoolActivity.start(this@SplashActivity)
            }
        }
        finish()
    }

    override fun onResume() {
        super.onResume()
        startJump()
    }

    /**
     * Removes the posted jump so it cannot run startJump again after the activity has left the
     * foreground.
     */
    override fun onPause() {
        super.onPause()
        if (mJumpHandler != null) {
            mJumpHandler!!.removeCallbacksAndMessages(null)
            mJumpHandler!!.removeCallbacks(mJumpRunnable)
            mJumpHandler = null
            mJumpRunnable = null
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (mJumpHandler != null) {
            mJumpHandler?.removeCallbacksAndMessages(null)
            mJumpHandler?.removeCallbacks(mJumpRunnable)
            mJumpHandler = null
            mJumpRunnable = null
        }
    }

    private fun getManagerInfo() {
        val deviceIMEI = DeviceInfo.getDeviceIMEI()
        val deviceName = DeviceInfo.getDeviceName()
        val osVersion = DeviceInfo.getOsVersion()
        var macAddr = DeviceInfo.getWifiMac()
        // When getWifiMac returns this fixed address, the MAC is read through getMacAddr instead.
        if (macAddr == "02:00:00:00:00:00") {
            macAddr = DeviceInfo.getMacAddr()
        }

        val param = JsonObject()
        param.addProperty("device_model", deviceName) //设备名称，机型
        param.addProperty("imei", deviceIMEI) //设备IMEI
        param.addProperty("mac_address", macAddr) //设备mac地址
        param.addProperty("os_version", osVersion) //设备系统版本，如7.1
        // The request runs on the io scheduler with no observeOn, so both the success and error
        // callbacks run off the main thread.
        mApiService.getManagerInfo(param)
            .subscribeOn(Schedulers.io())
            .subscribe({
                Utils.setUserInfo(it)
                Log.d("test", "set user info success")
            }, {
                Log.d("http", it.message)
            })
    }
}
