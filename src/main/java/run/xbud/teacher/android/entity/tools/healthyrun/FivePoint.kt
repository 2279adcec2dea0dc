package run.xbud.teacher.android.entity.tools.healthyrun

/**
 * 打卡点（百度坐标）；position 0..4 顺序点，999 为终点
 */
data class FivePoint(
    var lat: Double = 0.0,
    var lon: Double = 0.0,
    var isFixed: Int = 0,
    var position: Int = 0,
    var isPass: Boolean = false,
    var pointName: String? = ""
)
