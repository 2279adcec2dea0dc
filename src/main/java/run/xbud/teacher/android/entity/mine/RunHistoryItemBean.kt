/*
 * Holds one run's start time, duration, distance, completion flag and status codes.
 */
package run.xbud.teacher.android.entity.mine

data class RunHistoryItemBean(
        var startTime: Long,
        var totalTime: Long,
        var totalDis: Double,
        var complete:Boolean,
        var status:Int,//0是正常持续中。1是有效完成,2是无效完成
        var appealStatus:Int/*0:正常 1申诉中 2完成*/
)
