/*
 * Roll-call student whose clone is a data-class copy of immutable values, so editing the copy
 * leaves the original unchanged.
 */
package run.xbud.teacher.android.entity.tools.naming

/**
 * 点名学生；status 0 未确认，1..6 为各考勤状态
 */
data class AttendanceBean(
    var uid: Int = 0,
    var campusId: String = "",
    var name: String = "",
    var status: Int = 0
) : Cloneable {
    public override fun clone(): AttendanceBean = copy()
}
