/*
 * Mutable record pairing a group number and project name with a count.
 */
package run.xbud.teacher.android.entity.tools.aisport

data class ActionBean (
    var groupNum: Int,
    var projectName: String,
    var count: Int,
)
