/*
 * Lists a semester's classes for a school; classes may be null.
 */
package run.xbud.teacher.android.entity.mine

data class MyClassBean(
    var schoolName : String,
    var semesterId : Int ,
    var semesterName : String,
    var classes: MutableList<ClassDataBean>?
)
