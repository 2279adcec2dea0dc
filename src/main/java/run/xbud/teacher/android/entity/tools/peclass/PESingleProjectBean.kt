/*
 * Single-project score list read from the server, together with the per-student upload item that
 * sends value as nullable text.
 */
package run.xbud.teacher.android.entity.tools.peclass

/**
 * 单项目学生成绩；value 为 -9999.0 表示未测
 */
data class PESingleProjectBean(
    var data: List<PESingleProjectListBean>? = null
)

data class PESingleProjectListBean(
    var uid: Int = 0,
    var name: String? = "",
    var stuId: String? = "",
    var gender: Int = 0,
    var icon: String? = "",
    var value: Double = -9999.0,
    var level: String? = "",
    var score: Double = 0.0
)

data class PESingleProjectUploadBean(
    var uid: Int = 0,
    var value: String? = null
)
