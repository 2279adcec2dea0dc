/*
 * Holds a student's name, campus, department, teacher and class as mutable strings.
 */
package run.xbud.teacher.android.entity.tools.aisport

data class AISportSutInfoBean(
    var studentName: String,
    var campusId: String,
    var campusName: String,
    var department: String,
    var teacher: String,
    var className:String,
)
