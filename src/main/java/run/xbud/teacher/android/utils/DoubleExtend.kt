/*
 * Formats a Double with exactly two fractional digits, for example 3.456 becomes "3.46".
 */
package run.xbud.teacher.android.utils

import java.text.DecimalFormat

/**
 * 保留两位小数
 */
fun Double.twoDecimalPlaces(): String {
    return DecimalFormat("0.00").format(this)
}
