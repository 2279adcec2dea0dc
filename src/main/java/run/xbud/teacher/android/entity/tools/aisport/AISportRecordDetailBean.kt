/*
 * Bundles a student info bean, a record bean and a device bean into one detail value.
 */
package run.xbud.teacher.android.entity.tools.aisport

/**
 * All three parts are non-null and have no defaults.
 */
data class AISportRecordDetailBean(
    var stuInfoBean: AISportSutInfoBean,
    var recordBean: AISportRecordBean,
    var deviceBean: DeviceBean
)
