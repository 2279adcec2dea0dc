/*
 * Holds user and total counts, a calorie total and a list of AI sport records.
 */
package run.xbud.teacher.android.entity.tools.aisport

/**
 * The three counters default to zero; only list must be supplied.
 */
data class AISportSingleClassBean(
    var userCount: Int = 0,
    var totalCount: Int = 0,
    var calories: Int = 0,
    var list: List<AISportRecordBean>
)
