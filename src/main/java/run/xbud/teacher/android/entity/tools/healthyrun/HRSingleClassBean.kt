/*
 * Holds one class's run statistics together with its appeal-managed run records.
 */
package run.xbud.teacher.android.entity.tools.healthyrun

data class HRSingleClassBean(
    var abnormalNum: Int = 0,
    var avgDistance: Double = 0.0,//平均公里
    var cheatNum: Int = 0,
    var completeNum: Int = 0,
    var runList: MutableList<HRAppealManageBean>?
)
