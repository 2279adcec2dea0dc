/*
 * Describes one named fence as a list of SWLatLng points, and toString prints the name in quotes
 * followed by the point list.
 */
package run.xbud.teacher.android.entity.tools.healthyrun

import com.example.map.entity.SWLatLng

/**
 * 围栏信息
 */
class GeoFencesBean {

    override fun toString(): String {
        return "GeoFencesBean{" +
                "name='" + name + '\'' +
                ", points=" + points +
                '}'
    }

    /**
     * 围栏名
     */
    var name: String? = null

    /**
     * 围栏点
     */
    var points: List<SWLatLng>? = null



}
