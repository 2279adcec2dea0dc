/*
 * Two string helpers: formatDate treats the receiver as epoch milliseconds and returns "" for
 * negative values, and replaceGrades swaps the codes 13 to 17 for year names.
 */
package run.xbud.teacher.android.utils

import java.text.SimpleDateFormat

/**
 * 格式化
 */
fun Long.formatDate(pattern: String): String {
    if (this < 0) return ""
    // Uses the default locale and time zone; an invalid pattern throws IllegalArgumentException.
    val simpleDateFormat = SimpleDateFormat(pattern)
    return simpleDateFormat.format(this)
}

/**
 * 将年级代码替换为年级名称
 */
fun String.replaceGrades(): String {
    // Replaces every occurrence anywhere in the string, for example "2013" becomes "20大一" and
    // "1314" becomes "大一大二".
    return this.replace("13", "大一")
        .replace("14", "大二")
        .replace("15", "大三")
        .replace("16", "大四")
        .replace("17", "大五")
}
