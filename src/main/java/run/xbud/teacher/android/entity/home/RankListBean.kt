/*
 * Rank row model whose constructor maps name, hint, logoUrl and gender onto title, subTitle, icon
 * and sex, and turns any Number distance into a Double.
 */
package run.xbud.teacher.android.entity.home

class RankListBean(
    name: String,
    dis: Number,
    var order: Int,
    hint: String = "",
    logoUrl: String = "",
    gender: Int = 0,
    var isDepart: Boolean = false,
    var isCheat: Boolean = false
) {
    var title: String = name
    var dis: Double = dis.toDouble()
    var subTitle: String = hint
    var icon: String? = logoUrl
    var sex: Int = gender
}
