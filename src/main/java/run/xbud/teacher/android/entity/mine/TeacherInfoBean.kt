/*
 * Holds a teacher's name, mid and campusId, defaulting to blank or zero.
 */
package run.xbud.teacher.android.entity.mine

data class TeacherInfoBean(var name: String = "", var mid: Int = 0, var campusId: String = "")
