/*
 * Open base for student-list rows; all fields have defaults, and viewType 0 marks the head row.
 */
package run.xbud.teacher.android.entity.mine

open class MyStudentHeadBean(
    var schoolName: String = "",
    var semesterName: String = "",
    var sId: Int = -1,
    var grades: String = "",
    var viewType : Int = 0//0:head 个人数据 1：班级
)
