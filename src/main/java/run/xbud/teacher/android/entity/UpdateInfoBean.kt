/*
 * Holds the details of one app update as mutable properties, which default to null for text and
 * zero for numbers, and prints them all as one readable string.
 */
package run.xbud.teacher.android.entity

class UpdateInfoBean {
    var appVersion: String? = null
    var delayWaitTime: Int = 0
    var downloadUrl: String? = null
    var isForce: Int = 0
    var pkgSize: Double = 0.0
    var updateMsg: String? = null
    var updateType: Int = 0

    override fun toString(): String {
        // Each string field is wrapped in single quotes, and a null field appears as the quoted
        // text null, because string concatenation turns null into that word.
        return "UpdateInfoBean{" +
                "appVersion='" + appVersion + '\'' +
                ", delayWaitTime=" + delayWaitTime +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", isForce=" + isForce +
                ", pkgSize=" + pkgSize +
                ", updateMsg='" + updateMsg + '\'' +
                ", updateType=" + updateType +
                '}'
    }
}
