/*
 * Builds the login request, putting the credentials in a Basic Authorization header and device
 * details in a JSON body. DeviceInfo supplies the device details, and the Observable yields the
 * UserInfo.
 */
package run.xbud.teacher.android.mvp.model

import com.google.gson.JsonObject
import io.reactivex.Observable
import run.xbud.teacher.android.entity.UserInfo
import run.xbud.teacher.android.mvp.contract.LoginContract
import run.xbud.teacher.android.utils.BaseCode64
import run.xbud.teacher.android.utils.DeviceInfo

class LoginMImpl : BaseMImpl(), LoginContract.IModel {
    override fun goLogin(
        userName: String,
        pwd: String,
        uuid: String,
        validate: String
    ): Observable<UserInfo> {
        val deviceIMEI = DeviceInfo.getDeviceIMEI()
        val deviceName = DeviceInfo.getDeviceName()
        val osVersion = DeviceInfo.getOsVersion()
        val wifiMac = DeviceInfo.getWifiMac()
        // When getWifiMac returns 02:00:00:00:00:00, getMacAddr is read instead; any other value
        // is sent unchanged.
        val mac = if (wifiMac == "02:00:00:00:00:00") {
            DeviceInfo.getMacAddr()
        } else {
            wifiMac
        }
        val param = JsonObject()
        // For a userName of "a" and a pwd of "b", the string "a:b" is encoded with BaseCode64 and
        // prefixed with "Basic ".
        val authorization = "Basic ${BaseCode64.encode("$userName:$pwd")}"
        param.addProperty("device_model", deviceName)
        param.addProperty("imei", deviceIMEI)
        param.addProperty("mac_address", mac)
        param.addProperty("os_version", osVersion)
        param.addProperty("uuid", uuid)
        param.addProperty("neteaseValidate", validate)
        return mApiService.goLogin(authorization, param)
    }
}
