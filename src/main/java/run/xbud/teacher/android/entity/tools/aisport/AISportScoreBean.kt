/*
 * Pairs a countOnly value with a list of score entries.
 */
package run.xbud.teacher.android.entity.tools.aisport

/**
 * Both fields are required, with no defaults.
 */
data class AISportScoreBean(var countOnly: Int, var scoreList: List<AISPortScoreListBean>)
