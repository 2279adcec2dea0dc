/*
 * Immutable point pairing an integer x with a float y.
 */
package run.xbud.teacher.android.entity.tools.aisport

data class ChartData(
    val x: Int,
    val y: Float
)
