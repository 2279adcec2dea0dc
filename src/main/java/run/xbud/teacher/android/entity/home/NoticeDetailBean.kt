/*
 * Holds a notice's full fields; each property defaults to empty string or zero, allowing
 * no-argument construction.
 */
package run.xbud.teacher.android.entity.home

data class NoticeDetailBean(
    var buttonText: String = "",
    var buttonUrl: String = "",
    var content: String = "",
    var id: Int = 0,
    var imageUrl: String = "",
    var publishDate: Long = 0,
    var publisher: String = "",
    var publisherRole: String = "",
    var title: String = ""
)
