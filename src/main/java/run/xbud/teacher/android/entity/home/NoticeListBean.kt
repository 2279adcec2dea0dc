/*
 * Summary fields of a notice, each defaulting to an empty string or zero.
 */
package run.xbud.teacher.android.entity.home

data class NoticeListBean(
    var id: Int = 0,
    var publishDate: Long = 0,
    var publisher: String = "",
    var publisherRole: String = "",
    var title: String = ""
)
