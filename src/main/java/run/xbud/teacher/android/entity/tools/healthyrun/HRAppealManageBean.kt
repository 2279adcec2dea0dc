package run.xbud.teacher.android.entity.tools.healthyrun

import com.google.gson.annotations.SerializedName

/**
 * 健康跑申诉管理
 */
data class HRAppealManageBean(
    @SerializedName(value = "appealTime", alternate = ["runStartTime"])
    var appealTime: Long,           //申诉时间

    var campusId: String = "",      //校区id

    var distance: Double = 0.0,     //申诉距离

    var icon: String = "",          //学生头像地址

    var name: String = "",          //学生姓名

    var rrid: Int = 0,              //申诉id

    var sex: Int = 0,               //学生性别

    var uid: Int = 0,               //学生id

    var status: Int = 0,            //处理状态

    var complete: Boolean = false   //是否有效申诉
)
