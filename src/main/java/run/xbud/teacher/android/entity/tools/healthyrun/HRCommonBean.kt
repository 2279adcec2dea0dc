package run.xbud.teacher.android.entity.tools.healthyrun

/**
 * 列表项：viewType 1 标题 / 2 行；type 1 班级 / 2 课程。组件顺序被多个适配器解构使用
 */
data class HRCommonBean(
    var viewType: Int = 0,
    var type: Int = 0,
    var name: String = "",
    var totalCount: Int = 0,
    var id: Int = 0,
    var completeNum: Int = 0,
    var unCompleteNum: Int = 0,
    var totalDistance: Double = 0.0,
    var totalGradeCount: Int = 0,
    var goalMethod: Int = 0,
    var totalResult: Int = 0
)
