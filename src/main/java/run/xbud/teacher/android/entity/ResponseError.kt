/*
 * Holds an error code, an optional message and untyped data, all defaulted so an empty instance
 * can be built.
 */
package run.xbud.teacher.android.entity

data class ResponseError(
    var error: Int = 0,
    var message: String? = null,
    var data: Any? = null
)
