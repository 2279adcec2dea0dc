package run.xbud.teacher.android.entity.tools.indoorexercise

/**
 * 室内锻炼详情；totalTime 为秒
 */
data class IERecordDetailBean(
    var iconUrl: String? = "",
    var sex: Int = 0,
    var campusId: String? = "",
    var name: String? = "",
    var steps: Int = 0,
    var totalTime: Int = 0,
    var startTime: Long = 0,
    var complete: Boolean = false,
    var state: Int = 0,
    var imageUrl: String? = "",
    var address: String? = "",
    var punchedTime: Long = 0
)
