/*
 * Describes one tool entry whose natural ordering depends only on its order field.
 */
package run.xbud.teacher.android.entity.tools

data class ToolsBean(
    val name: String = "",
    val iconUrl: String = "",
    val moduleId: Int = 0,
    val jumpUrl: String = "",
    val order: Int = 0
) :Comparable<ToolsBean>{

    override fun compareTo(other: ToolsBean): Int {
        // Sorted lists put smaller order values first, and equal orders compare as zero.
        return order - other.order;
    }

    companion object{

        const val MODULE_ID_HEALTHY_RUNNING = 10001
        const val MODULE_ID_AI_SPORT = 10002
        const val MODULE_ID_CLASS_ROLL_CALL = 10003
    }
}
