/*
 * Holds a student's campusId, name and uid, defaulting to blank or zero.
 */
package run.xbud.teacher.android.entity.mine

data class StudentInfoBean(
        var campusId: String = "",
        var name: String = "",
        var uid: Int = 0
)
