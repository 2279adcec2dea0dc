/*
 * Extension helpers that turn a String or File into a Uri, and a click throttle that keeps each
 * view's last click time and allowed gap in view tags.
 */
package run.xbud.teacher.android.common

import android.net.Uri
import android.view.View
import java.io.File
import run.xbud.teacher.android.R

fun String.toUri(): Uri {
    return Uri.parse(this)
}

fun File.toUri(): Uri {
    return Uri.fromFile(this)
}

private fun <T : View> T.getTriggerLastTime(): Long {
    return (getTag(R.id.triggerLastTimeKey) as Long?) ?: 0
}

private fun <T : View> T.setTriggerLastTime(last: Long) {
    setTag(R.id.triggerLastTimeKey, last)
}

private fun <T : View> T.getTriggerDelay(): Long {
    return (getTag(R.id.triggerDelayKey) as Long?) ?: -1
}

private fun <T : View> T.setTriggerDelay(delay: Long) {
    setTag(R.id.triggerDelayKey, delay)
}

private fun <T : View> T.clickEnable(): Boolean {
    var flag = false
    val currentClickTime = System.currentTimeMillis()
    // With a 500 ms delay and the last click at 1000, a click at 1300 is dropped. With no stored
    // time (0), the first click passes.
    if (currentClickTime - getTriggerLastTime() >= getTriggerDelay())
        flag = true
    // The time is stored even for dropped clicks, so steady fast tapping keeps being ignored.
    setTriggerLastTime(currentClickTime)
    return flag
}

fun <T : View> T.clickWithTrigger(delay: Long = 500L, block: (T) -> Unit) {
    setTriggerDelay(delay)
    this.setOnClickListener {
        if (clickEnable()) {
            block(this)
        }
    }
}
