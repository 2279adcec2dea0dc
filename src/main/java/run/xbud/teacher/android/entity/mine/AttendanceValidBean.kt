/*
 * Start and end timestamps of one valid attendance fragment.
 */
package run.xbud.teacher.android.entity.mine

data class AttendanceValidBean(var startTime: Long = 0, var endTime: Long = 0)
