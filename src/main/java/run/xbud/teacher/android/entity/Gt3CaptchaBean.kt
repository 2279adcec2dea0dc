/*
 * Carries the success, challenge and gt strings, all required with no defaults.
 */
package run.xbud.teacher.android.entity

data class Gt3CaptchaBean(
    var success: String,
    var challenge: String,
    var gt: String
)
