/*
 * Keeps separate male and female ActionBean lists, each with its own minimum value.
 */
package run.xbud.teacher.android.entity.tools.aisport

data class ActionConfigBean(
    var maleConfig: List<ActionBean>,
    var femaleConfig: List<ActionBean>,
    var maleMin: Int,
    var femaleMin: Int,
)
