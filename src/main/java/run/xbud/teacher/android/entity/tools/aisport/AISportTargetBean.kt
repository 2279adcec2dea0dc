/*
 * Mutable goal record in which only sid, goalId and goalName have no defaults.
 */
package run.xbud.teacher.android.entity.tools.aisport

data class AISportTargetBean(
    var sid: Int,
    var goalId: Int,
    var goalName: String,
    var grades: String? = "",
    var startTime: Long = 0L,
    var endTime: Long = 0L,
    var maleGoal: Int = 0,
    var femaleGoal: Int = 0,
    var unnames: String = "",

    var countOnly: Int = 0,
    var maleWeeklyUpper: Int = 0,
    var femaleWeeklyUpper: Int = 0,

    var aiProjectConfig: String = "",
    var viewType: Int = 1,
)
