/*
 * Holds one goal entry as a key and value string, both defaulting to empty.
 */
package run.xbud.teacher.android.entity

data class GoalListBean(
    var goalKey: String = "",
    var goalValue: String = ""
)
