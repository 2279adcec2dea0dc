/*
 * Holds one valid time window as start and end strings, both empty by default.
 */
package run.xbud.teacher.android.entity.tools.healthyrun

data class HRValidTimeListBean(
    var start: String = "",
    var end: String = "",
)
