/*
 * Attendance sign-in record whose fragments list defaults to empty rather than null.
 */
package run.xbud.teacher.android.entity.mine

data class AttendanceRecordBean(
    var recordId: Int = 0,
    var name: String = "",
    var signinTime: Long = 0,
    var validTime: Int = 0,
    var status: Int = 0,
    var fragments: List<AttendanceValidBean> = listOf()
)
