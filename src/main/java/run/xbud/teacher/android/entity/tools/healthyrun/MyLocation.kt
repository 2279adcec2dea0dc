package run.xbud.teacher.android.entity.tools.healthyrun

/**
 * 轨迹点（高德坐标）；type -1 跳过，5 起点，6 终点
 */
data class MyLocation(
    var type: Int = 0,
    var gLat: Double = 0.0,
    var gLng: Double = 0.0,
    var speed: Double = 0.0
)
