package run.xbud.teacher.android.entity.tools.peclass

/**
 * 课程测试项目
 */
data class PEProjectInfoBean(
    var projectId: Int = 0,
    var projectName: String? = "",
    var weight: Int = 0,
    var finishNum: Int = 0,
    var decimalCount: Int = 0,
    var unit: String? = "",
    var scoreType: Int = 0
)
