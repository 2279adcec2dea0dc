/*
 * Carries one AI sport record for a student: identity, project, result, timing, calorie and video
 * fields, all mutable.
 */
package run.xbud.teacher.android.entity.tools.aisport

/**
 * Only recordId must be given; every other field defaults to zero or empty, except reason, which
 * is nullable and defaults to null.
 */
data class AISportRecordBean(
    var recordId: Int,
    var uid: Int = 0,
    var campusId: String = "",
    var name: String = "",
    var gender: Int = 0,
    var avatarUrl: String = "",
    var projectName: String = "",
    var actions: Int = 0,
    var score: Int = 0,
    var duration: Int = 0,
    var createdTime: Long = 0,
    var projectId: Int = 0,
    var levelStr: String = "",
    var calorie: Double = 0.0,
    var scoreTrend: String = "",
    var videoUrl: String = "",
    var videoCoverUrl: String = "",
    var status: Int = 0,
    var reason: String? = null
)
