/*
 * Holds the healthy-run summary for one semester, with class and course rows both typed as
 * HRCourseListBean.
 */
package run.xbud.teacher.android.entity.tools.healthyrun

/**
 * The two lists are nullable and stay null until filled.
 */
data class HRMainBean(
    var sid: Int = 0,
    var appealManageCount: Int = 0,
    var classList: MutableList<HRCourseListBean>? = null,
    var totalClassNum: Int = 0,
    var courseList: MutableList<HRCourseListBean>?=null,
    var totalCourseNum: Int = 0,
    var semesterEndTime: Long,
    var semesterName: String,
    var semesterStartTime: Long,
    var goalMethod: Int,
)
