/*
 * Holds one score list row; every field is mutable, non-null and without a default.
 */
package run.xbud.teacher.android.entity.tools.aisport

data class AISPortScoreListBean(
    var campusId: String,//校园Id
    var iconUrl: String,
    var sex: Int,
    var studentName: String,
    var goal: Int,
    var valid: Int,
    var uid: Int
)
