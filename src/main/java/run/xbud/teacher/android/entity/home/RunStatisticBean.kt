/*
 * Run statistics data class whose fields all default to zero and can be reassigned.
 */
package run.xbud.teacher.android.entity.home

data class RunStatisticBean(
    var goalMethod: Int = 0,
    var completeRate: Float = 0f,
    var indoorCompleteRate: Float = 0f,
    var registNum: Int = 0,
    var runPeopleNum: Int = 0,
    var indoorPeopleNum: Int = 0
)
