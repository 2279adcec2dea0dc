/*
 * Holds one student's row: identity, status, and current and total run and indoor counts; sex and
 * the four counts have no defaults.
 */
package run.xbud.teacher.android.entity.mine

data class ClassInfoBean(

    var campusId: String= "",
    var iconUrl: String = "",
    var sex: Int,
    var studentName: String= "",
    val teacherName: String = "",
    var uid: Int = -1,
    var status : Int = 0,

    var viewType : Int = 1,//1:数据 2;分割线 3:选班级布局

    var currentIndoorCount: Int,
    var currentRunCount: Int,
    var totalIndoorCount: Int,
    var totalRunCount: Int
)
