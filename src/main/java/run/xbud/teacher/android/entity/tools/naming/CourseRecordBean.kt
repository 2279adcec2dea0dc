package run.xbud.teacher.android.entity.tools.naming

/**
 * 课程点名记录，百分比为不带 % 的文本
 */
data class CourseRecordBean(
    var className: String = "",
    var rollCallNum: Int = 0,
    var attendancePer: String = "0",
    var leavePer: String = "0",
    var absencePer: String = "0",
    var cid: Int = 0,
    var studentNum: Int = 0
)
