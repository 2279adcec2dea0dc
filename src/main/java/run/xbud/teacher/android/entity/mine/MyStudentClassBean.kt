package run.xbud.teacher.android.entity.mine

//我的学生列表 班级部分
data class MyStudentClassBean(
    var className : String= "",
    var totalCount : Int,
    var classId: Int
) : MyStudentHeadBean()
