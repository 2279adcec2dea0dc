package run.xbud.teacher.android.entity.mine

/**
 * Totals for a run history view; list holds one RunHistoryItemBean per run.
 */
data class RunHistoryBean(var totalDays: Int, var totalDis: Int, var list: List<RunHistoryItemBean>,
                          var totalCount: Int,// 目标 跑多少次,0 距离 or时间,1 次数
                          var goalMethod:Int)
