/*
 * Launches SingleCourseStudentActivity for one course, putting cid under that activity's own
 * EXTRA_CID key.
 */
@file:JvmName("SingleCourseStudentActivityKt")

package run.xbud.teacher.android.mvp.ui.tools.peclass

import android.app.Activity
import android.content.Intent

fun startSingleCourseStudentActivity(activity: Activity, cid: Int) {
    val intent = Intent(activity, SingleCourseStudentActivity::class.java)
    intent.putExtra(SingleCourseStudentActivity.EXTRA_CID, cid)
    activity.startActivity(intent)
}
