package run.xbud.teacher.android.entity.tools.naming

/**
 * 点名首页列表项：viewType 1 标题 / 2 行；type 1 班级 / 2 课程
 */
data class NamingCommonBean(
    var viewType: Int = 0,
    var type: Int = 0,
    var totalCount: Int = 0,
    var name: String = "",
    var attendanceNum: Int = 0,
    var absenteeismNum: Int = 0,
    var lateNum: Int = 0,
    var earlyNum: Int = 0,
    var vacateNum: Int = 0,
    var sickLeaveNum: Int = 0,
    var id: Int = 0,
    var crcid: Int = 0
)
