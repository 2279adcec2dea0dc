package run.xbud.teacher.android.entity.tools.naming

/**
 * 点名课程；出勤/缺勤/请假为 -1 时不显示
 */
data class CourseBean(
    var className: String = "",
    var studentNum: Int = 0,
    var attendanceNum: Int = 0,
    var absenceNum: Int = 0,
    var leaveNum: Int = 0,
    var cid: Int = 0,
    var crcid: Int = 0
)
