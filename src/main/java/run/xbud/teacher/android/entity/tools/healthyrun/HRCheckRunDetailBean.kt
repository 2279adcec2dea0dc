package run.xbud.teacher.android.entity.tools.healthyrun

/**
 * 跑步详情；allLocJson / fivePointJson 为 LocJsonEntity / PointJsonEntity 的 JSON 文本
 */
data class HRCheckRunDetailBean(
    var startTime: Long = 0,
    var totalDis: Double = 0.0,
    var speed: Double = 0.0,
    var speedTop: Double = 0.0,
    var calorie: Int = 0,
    var sex: Int = 0,
    var weight: Double = 0.0,
    var totalTime: Long = 0,
    var status: Int = 0,
    var complete: Boolean = false,
    var appealReason: String? = null,
    var checkStatus: Int = 0,
    var sportType: Int = 0,
    var name: String? = "",
    var icon: String? = "",
    var statusInfo: String? = "",
    var geoFence: GeoFenceBean? = null,
    var allLocJson: String? = null,
    var fivePointJson: String? = null
)
