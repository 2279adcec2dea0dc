/*
 * Attendance tab counts plus a nested Target that holds the semester goal. The target defaults to
 * an empty Target instead of null.
 */
package run.xbud.teacher.android.entity.mine

data class AttendanceTabBean(
    var attendanceRecordListTarget: Target = Target(),
    var totalTab: Int = 0,
    var finishedTab: Int = 0,
    var invalidTab: Int = 0
) {
    data class Target(
        var semesterName: String = "",
        var startTime: String = "",
        var endTime: String = "",
        var targetTotalAmount: Int = 0,
        var minDuration: Int = 0
    )
}
