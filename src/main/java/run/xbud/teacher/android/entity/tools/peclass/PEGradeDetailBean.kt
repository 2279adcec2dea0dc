/*
 * Grade detail read as a nullable list of per-project scores, together with the upload shape that
 * posts one project's value.
 */
package run.xbud.teacher.android.entity.tools.peclass

/**
 * 学生各项目成绩；value / score 为 -9999.0 表示未录入，"分秒" 单位的 value 为总秒数
 */
data class PEGradeDetailBean(
    var projectScores: List<PEProjectScoreBean>? = null
)

data class PEProjectScoreBean(
    var projectId: Int = 0,
    var projectName: String? = "",
    var unit: String? = "",
    var scoreType: Int = 0,
    var value: Double = -9999.0,
    var score: Double = -9999.0,
    var decimalCount: Int = 0,
    var hasInputFirst: Boolean = false,
    var hasInputSecond: Boolean = false
)

/**
 * This upload item sends value as text, null until it is set, unlike the Double that
 * PEProjectScoreBean reads.
 */
data class PEGradeUploadBean(
    var projectId: Int = 0,
    var value: String? = null
)
