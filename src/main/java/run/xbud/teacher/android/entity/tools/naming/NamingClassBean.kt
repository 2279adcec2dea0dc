package run.xbud.teacher.android.entity.tools.naming

/**
 * 班级学生
 */
data class NamingClassBean(
    var icon: String = "",
    var sex: Int = 0,
    var name: String = "",
    var campusId: String = "",
    var currentCourse: String? = null,
    var uid: Int = 0
)
