package run.xbud.teacher.android.entity.mine

/**
 * Both fields are required; studentInfo holds ClassInfoBean rows and can be changed in place.
 */
data class ClassBean(
    var studentInfo: MutableList<ClassInfoBean>,
    var goalMethod : Int//目标方式： 0：运动表现 1：运动里程
)
