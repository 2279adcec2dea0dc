package run.xbud.teacher.android.entity.tools.aisport

/**
 * @description 设备信息
 */
data class DeviceBean(
        /**
         * 设备名称
         **/
        var deviceName:String,
        /**
         * 系统版本
         **/
        var systemOS:String,

        /**
         * app版本
         */
        var appVersion:String

)
