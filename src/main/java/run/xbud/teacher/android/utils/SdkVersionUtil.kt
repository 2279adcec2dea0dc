/*
 * Reports whether the device's API level is at least a given release, from M up to Q, by comparing
 * Build.VERSION.SDK_INT against the matching VERSION_CODES constant.
 */
package run.xbud.teacher.android.utils

import android.os.Build

/**
 * @功能描述: Android 系统版本
 */
object SdkVersionUtil {

    @JvmStatic
    fun greaterOrEqualQ(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
    }

    @JvmStatic
    fun greaterOrEqualP(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
    }

    @JvmStatic
    fun greaterOrEqualO(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
    }

    @JvmStatic
    fun greaterOrEqualN(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
    }

    @JvmStatic
    fun greaterOrEqualM(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
    }
}
