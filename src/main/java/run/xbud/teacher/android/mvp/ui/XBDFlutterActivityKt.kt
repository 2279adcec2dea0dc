/*
 * Starts XBDFlutterActivity with the given route placed in the "route" extra that the activity
 * reads.
 */
@file:JvmName("XBDFlutterActivityKt")

package run.xbud.teacher.android.mvp.ui

import android.app.Activity
import android.content.Intent

fun startFlutterActivity(activity: Activity, route: String) {
    val intent = Intent(activity, XBDFlutterActivity::class.java)
    intent.putExtra("route", route)
    activity.startActivity(intent)
}
