/*
 * Holds one campus's healthy-run rule values in a mutable data class: per-gender distance, grade
 * and semester limits and goals, speed and step bounds, weekly counts, minimum single-run times
 * and optional validTime entries.
 */
package run.xbud.teacher.android.entity.tools.healthyrun

/**
 * Only validTime and isExpand have defaults, null and false, so every other value must be passed
 * at construction; the generated equals, hashCode and copy include isExpand as well.
 */
data class HRCampusBean(
    var campusName: String,
    var femaleDistanceLimit: Double,
    var femaleGradeLimit: Double,
    var femaleSemesterGoal: Double,
    var maleDistanceLimit: Double,
    var maleGradeLimit: Double,
    var maleSemesterGoal: Double,
    var speedBottom: Double,
    var speedTop: Double,
    var validTime: MutableList<HRValidTimeListBean>? = null,
    var isExpand: Boolean = false,
    var femaleSemesterGoalCount: Int,
    var maleSemesterGoalCount: Int,
    var stepBottom: Int,
    var stepTop: Int,
    var femaleSingleRunMinTime: Int,
    var femaleWeeklyCount: Int,
    var maleSingleRunMinTime: Int,
    var maleWeeklyCount: Int
)
