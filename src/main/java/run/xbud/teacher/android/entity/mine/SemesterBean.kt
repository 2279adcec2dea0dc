/*
 * Pairs a semester id with its name; viewType defaults to 2.
 */
package run.xbud.teacher.android.entity.mine

data class SemesterBean(var sid: Int, var name: String, var viewType: Int = 2)
