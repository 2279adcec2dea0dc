/*
 * PE course page model in which semester and classList default to null, so a reply that lacks them
 * leaves null rather than an empty value.
 */
package run.xbud.teacher.android.entity.tools.peclass

/**
 * 我的体育课：学期 + 课程列表
 */
data class PECourseMainBean(
    var semester: PESemesterBean? = null,
    var classList: List<PECourseListBean>? = null
)

data class PESemesterBean(
    var name: String = "",
    var startTime: Long = 0,
    var endTime: Long = 0
)

data class PECourseListBean(
    var className: String? = "",
    var classNum: Int = 0,
    var userCount: Int = 0,
    var projectCount: Int = 0,
    var cid: Int = 0
)
