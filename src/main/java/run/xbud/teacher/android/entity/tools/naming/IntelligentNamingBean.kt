package run.xbud.teacher.android.entity.tools.naming

/**
 * 智能点名已签到学生；组件顺序被 IntelligentNamingAdapter 解构使用
 */
data class IntelligentNamingBean(
    var campusId: String? = "",
    var icon: String? = "",
    var name: String = "",
    var sex: Int = 0
)
