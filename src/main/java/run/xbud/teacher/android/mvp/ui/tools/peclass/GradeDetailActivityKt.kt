/*
 * Starts GradeDetailActivity with cid, uid and gender put as Int extras under its EXTRA_ keys;
 * JvmName places this function on a GradeDetailActivityKt class for Java callers.
 */
@file:JvmName("GradeDetailActivityKt")

package run.xbud.teacher.android.mvp.ui.tools.peclass

import android.app.Activity
import android.content.Intent

/**
 * FileName: GradeDetailActivityKt
 * Description: start
 */
fun startGradeDetailActivity(activity: Activity, cid: Int, uid: Int, gender: Int) {
    val intent = Intent(activity, GradeDetailActivity::class.java)
    intent.putExtra(GradeDetailActivity.EXTRA_CID, cid)
    intent.putExtra(GradeDetailActivity.EXTRA_UID, uid)
    intent.putExtra(GradeDetailActivity.EXTRA_GENDER, gender)
    activity.startActivity(intent)
}
