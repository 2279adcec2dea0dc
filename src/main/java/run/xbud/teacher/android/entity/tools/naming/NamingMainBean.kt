/*
 * Roll-call home data with semester totals and two nullable lists, courseList and classList.
 * Callers must handle a null list, not just an empty one.
 */
package run.xbud.teacher.android.entity.tools.naming

/**
 * 点名首页：学期汇总 + 班级、课程列表
 */
data class NamingMainBean(
    var count: Int = 0,
    var totalAttendanceNum: Int = 0,
    var totalAbsenteeismNum: Int = 0,
    var totalLateNum: Int = 0,
    var totalEarlyNum: Int = 0,
    var totalVacateNum: Int = 0,
    var totalSickLeaveNum: Int = 0,
    var totalCourseNum: Int = 0,
    var courseList: List<NamingCourseBean>? = null,
    var totalClassNum: Int = 0,
    var classList: List<NamingCourseBean>? = null
)

/**
 * Both courseList and classList use this one row type, so every row carries the full set of
 * attendance counts whichever list it came from.
 */
data class NamingCourseBean(
    var courseName: String = "",
    var courseCount: Int = 0,
    var attendanceNum: Int = 0,
    var absenteeismNum: Int = 0,
    var lateNum: Int = 0,
    var earlyNum: Int = 0,
    var vacateNum: Int = 0,
    var sickLeaveNum: Int = 0,
    var cid: Int = 0,
    var crcid: Int = 0
)
