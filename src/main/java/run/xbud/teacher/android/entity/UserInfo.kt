/*
 * Holds a user's account, school and role fields in a data class whose properties default to empty
 * strings, zero or false. hasPersonalRank is true only when originalRootUnid equals
 * lastLoginRootUnid and role is 3, so a default instance gives false.
 */
package run.xbud.teacher.android.entity

data class UserInfo(
    var accountName: String = "",
    var campusId: String = "",
    var lastLoginRootUnid: Int = 0,
    var mid: Int = 0,
    var name: String = "",
    var needChangePwd: Boolean = false,
    var phone: String = "",
    var role: Int = 0,
    var schoolName: String = "",
    var sex: Int = 0,
    var token: String = "",
    var logoImg: String = "",
    var uid: Long = 0,
    var headImgUrl: String = "",
    var originalRootUnid: Int = 0,
    var isGradeTeacher: Int = 0
) {

    /**
     * 是否具有个人排名权限
     */
    fun hasPersonalRank(): Boolean =
        (originalRootUnid == lastLoginRootUnid && role == 3)

    companion object {
        // Compile-time constant key name kept on the class.
        const val SP_KEY_USER_INFO = "sp_key_user_info"
    }
}
