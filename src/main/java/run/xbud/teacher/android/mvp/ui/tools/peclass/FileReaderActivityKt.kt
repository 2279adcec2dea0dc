/*
 * Starts FileReaderActivity with fileUrl stored under EXTRA_URL; JvmName puts this function on a
 * FileReaderActivityKt class for Java callers.
 */
@file:JvmName("FileReaderActivityKt")

package run.xbud.teacher.android.mvp.ui.tools.peclass

import android.app.Activity
import android.content.Intent

/**
 * FileName: FileReaderActivityKt
 * Description: start
 */
fun startFileReaderActivity(activity: Activity, fileUrl: String) {
    val intent = Intent(activity, FileReaderActivity::class.java)
    intent.putExtra(FileReaderActivity.EXTRA_URL, fileUrl)
    activity.startActivity(intent)
}
