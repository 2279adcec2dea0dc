/*
 * Teaching plan data in which attachments may be null, and each attachment's url is non-null while
 * its other text fields are nullable.
 */
package run.xbud.teacher.android.entity.tools.peclass

/**
 * 课时教案：正文 + 附件（fileType archive / video / pic，fsize 字节）
 */
data class PETeachPlanBean(
    var programText: String? = "",
    var attachments: List<PETeachPlanListBean>? = null
)

data class PETeachPlanListBean(
    var fileType: String? = "",
    var url: String = "",
    var fname: String? = "",
    var fsize: Double = 0.0,
    var createdTime: Long = 0
)
