/*
 * Describes a school choice, unselected with viewType 2 unless set otherwise.
 */
package run.xbud.teacher.android.entity.mine

data class SetSchoolBean(var name: String = "", var rootUnid: Int = 0, var isSelected: Boolean = false, var viewType: Int = 2, var logoImg: String = "")
