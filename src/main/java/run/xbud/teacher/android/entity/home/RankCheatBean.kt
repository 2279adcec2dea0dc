/*
 * Record whose six properties all default to zero or empty.
 */
package run.xbud.teacher.android.entity.home

data class RankCheatBean(var count: Int = 0, var campusId: String = "", var sex: Int = 0, var order: Int = 0, var iconUrl: String = "", var name: String = "")
