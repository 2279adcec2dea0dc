/*
 * Holds one rank entry; every constructor parameter is required because none has a default value.
 */
package run.xbud.teacher.android.entity.home

data class RankBean(var name: String, var length: Double, var num: Int, var logo: String, var sign: String, var gender: Int, var sid: Int, var order: Int, var viewType: Int) {
    /**
     * Six distinct constant codes, numbered one through six.
     */
    companion object {
        const val TYPE_HEADER = 1
        const val TYPE_HEADER_CLASS = 2
        const val TYPE_HEADER_DEPART = 3
        const val TYPE_PERSONAL = 4
        const val TYPE_DEPART = 5
        const val TYPE_CLASS = 6
    }
}
