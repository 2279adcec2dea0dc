/*
 * Groups a campus name with a nullable goal list that has no default, plus an isExpand flag that
 * starts false.
 */
package run.xbud.teacher.android.entity

data class SemesterTargetBean(
    var campusName: String = "",
    var goalList: List<GoalListBean>?,
    var isExpand: Boolean = false
)
