/*
 * Student page wrapper whose nullable data list is mutable, so callers can append rows or edit
 * them in place.
 */
package run.xbud.teacher.android.entity.tools.peclass

/**
 * 课程学生分页；score 为 -9999.0 表示未测完，locked 0 可编辑
 */
data class PECourseStudentBean(
    var data: MutableList<PECourseStudentListBean>? = null
)

data class PECourseStudentListBean(
    var uid: Int = 0,
    var cid: Int = 0,
    var name: String? = "",
    var gender: Int = 0,
    var icon: String? = "",
    var stuId: String? = "",
    var level: String? = "",
    var score: Double = -9999.0,
    var locked: Int = 0
)
