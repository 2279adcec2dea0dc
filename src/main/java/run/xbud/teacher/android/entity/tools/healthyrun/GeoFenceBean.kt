/*
 * Holds a list of fences together with the time it was last updated, and toString prints both
 * fields.
 */
package run.xbud.teacher.android.entity.tools.healthyrun

/**
 * 围栏实体类
 */
class GeoFenceBean {

    override fun toString(): String {
        return "GeoFenceBean{" +
                "updateTime=" + updateTime +
                ", geoFences=" + geoFences +
                '}'
    }

    var updateTime // 更新时间
            : Long = 0
    /**
     * Both the list and its entries may be null, so readers must check each level.
     */
    var geoFences // 围栏列表
            : List<GeoFencesBean?>? = null

    companion object {
        val SP_GEO_FENCE = "sp_geo_fence"
    }
}
