/*
 * Holds one course or class row, so both lists in HRMainBean share this shape.
 */
package run.xbud.teacher.android.entity.tools.healthyrun

import com.google.gson.annotations.SerializedName

/**
 * Gson accepts the primary JSON key or its alternate, so cid or classId fills id; absent keys keep
 * these defaults.
 */
data class HRCourseListBean(
    var totalDistance: Double = 0.0,
    @SerializedName(value = "cid", alternate = ["classId"])
    var id: Int = 0,
    @SerializedName(value = "courseName", alternate = ["className"])
    var name: String = "",
    @SerializedName(value = "courseNum", alternate = ["classNum"])
    var number: Int = 0,
    var completeNum: Int = 0,
    var unCompleteNum: Int = 0,
    var totalCount: Int = 0,
    var totalResult: Int = 0,
)
