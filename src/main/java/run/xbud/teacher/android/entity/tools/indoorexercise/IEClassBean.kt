package run.xbud.teacher.android.entity.tools.indoorexercise

import run.xbud.teacher.android.entity.tools.healthyrun.HRCourseListBean

/**
 * 室内锻炼班级/课程分页
 */
data class IEClassBean(
    var totalNum: Int = 0,
    var list: List<HRCourseListBean> = listOf()
)
