/*
 * Carries two integer ids and a nullable list of attendance save items.
 */
package run.xbud.teacher.android.entity.request

data class AttendanceSaveBean(
    var cid: Int = 0,
    var data: List<AttendanceSaveItemBean>? = null,
    var crcid: Int = 0
)
