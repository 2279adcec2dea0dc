/*
 * Holds one class entry: a fixed id with a reassignable name and total.
 */
package run.xbud.teacher.android.entity.mine

data class ClassDataBean(
    val classId: Int,
    var className: String,
    var totalNum: Int
)
