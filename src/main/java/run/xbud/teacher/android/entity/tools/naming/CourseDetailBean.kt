package run.xbud.teacher.android.entity.tools.naming

/**
 * 单次点名，type 2 为智能点名
 */
data class CourseDetailBean(
    var time: Long = 0,
    var attendanceNum: Int = 0,
    var absenteeismNum: Int = 0,
    var lateNum: Int = 0,
    var earlyNum: Int = 0,
    var vacateNum: Int = 0,
    var sickLeaveNum: Int = 0,
    var type: Int = 0,
    var crcid: Int = 0
)
