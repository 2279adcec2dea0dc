package run.xbud.teacher.android.entity.tools.indoorexercise

/**
 * 室内锻炼单日概况；avgExerciseTime 为秒
 */
data class IESingleClassHeadBean(
    var avgExerciseTime: Int = 0,
    var punchCount: Int = 0
)
