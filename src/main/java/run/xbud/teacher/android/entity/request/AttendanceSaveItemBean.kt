/*
 * Request item that pairs a student uid with an attendance status code.
 */
package run.xbud.teacher.android.entity.request

data class AttendanceSaveItemBean(var uid: Int = 0, var status: Int = 0)
