package run.xbud.teacher.android.entity.tools.indoorexercise

/**
 * 室内锻炼记录；sex 0 女，state 0/1/2
 */
data class IERecordBean(
    var indoorId: Long = 0,
    var iconUrl: String? = "",
    var sex: Int = 0,
    var name: String? = "",
    var campusId: String? = "",
    var startTime: Long = 0,
    var complete: Boolean = false,
    var state: Int = 0
)
