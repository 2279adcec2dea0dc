/*
 * Implements an OkHttp interceptor that rewrites each outgoing request and turns transport and
 * HTTP failures into app-level exceptions. intercept first stamps the headers built by getHeader
 * onto a copy of the request, optionally redirects it to a debug host and port, and logs the
 * method, URL, protocol and any body before passing it down the chain. Exceptions from the chain
 * and responses outside 200..299 become ApiException with a code and a localized message, except
 * that a 403 sends a force-out broadcast and throws a ProtocolException. getHeader reads, or on
 * first use creates and stores, a custom device id, and signs the user's token with the same
 * timestamp it sends.
 */
package run.xbud.teacher.android.network

import android.text.TextUtils
import android.util.ArrayMap

import java.io.IOException
import java.net.ProtocolException
import java.net.SocketException
import java.net.SocketTimeoutException

import okhttp3.Interceptor
import okhttp3.Protocol
import okhttp3.Response

import okio.Buffer

import run.xbud.teacher.android.R
import run.xbud.teacher.android.XBUDApplication
import run.xbud.teacher.android.entity.ResponseError
import run.xbud.teacher.android.utils.DebugUtils
import run.xbud.teacher.android.utils.DeviceInfo
import run.xbud.teacher.android.utils.SPUtils
import run.xbud.teacher.android.utils.SignCode
import run.xbud.teacher.android.utils.Utils
import run.xbud.teacher.android.utils.log.Log

/**
 * http 请求日志拦截器
 *
 */
class HttpLoggingInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val builder = request.newBuilder()
        val headerMap = getHeader()
        // builder.header replaces any header of the same name already on the request, so these
        // values override ones given elsewhere, such as a Content-Type set on the original
        // request.
        for ((key, value) in headerMap) {
            builder.header(key, value)
        }
        if (DebugUtils.isChangeHostOpen()) {
            //更换请求的域名
            try {
                val url = request.url()
                        .newBuilder()
                        .host(DebugUtils.getChangeHost())
                        .port(DebugUtils.getChangePort())
                        .build()
                builder.url(url)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        val newRequest = builder.build()
        val hasRequestBody = newRequest.body() != null
        val connection = chain.connection()
        // When the chain exposes no connection, the log line reports HTTP/1.1 instead.
        val protocol = if (connection != null) connection.protocol() else Protocol.HTTP_1_1
        var requestStartMessage = "--> " + newRequest.method() + ' ' + newRequest.url() + ' ' + protocol
        Log.d("HTTP\u00a0QUEST", requestStartMessage)
        if (hasRequestBody) {
            val buffer = Buffer()
            // The body is written into a separate Buffer only so it can be logged as UTF-8 JSON;
            // the request passed on to chain.proceed still carries its own body.
            newRequest.body()!!.writeTo(buffer)
            requestStartMessage = buffer.readUtf8()
            Log.json("HTTP\u00a0QUEST", requestStartMessage)
        }


        val response = try {
            chain.proceed(newRequest)
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e("HTTP FAILED", e.message)
            val error = ResponseError()
            if (e is SocketTimeoutException) {
                //连接超时
                Log.e("HTTP FAILED", "SocketTimeoutException")
                error.error = SERVICE_ERR
                error.message = XBUDApplication.instance.getString(R.string.network_time_out)
                // A timeout is reported as ApiException with code 500 (SERVICE_ERR) and the
                // time-out message, so callers see it in the same form as a server error.
                throw ApiException(error.error, error.message)
            } else if (e is SocketException) {
                if (e.message?.contains("Socket closed") != true) {
                    Log.e("HTTP FAILED", "Socket closed")
                    error.error = SERVICE_ERR
                    error.message = XBUDApplication.instance.getString(R.string.txt_check_network)
                    throw ApiException(error.error, error.message)
                }
            } else if (e is IOException) {
                if (e.message?.contains("Canceled") != true) {
                    Log.e("HTTP FAILED", "Canceled")
                    error.error = NETWORK_ERR
                    error.message = XBUDApplication.instance.getString(R.string.txt_check_network)
                    throw ApiException(error.error, error.message)
                }
            }
            // Any exception not turned into an ApiException above is rethrown unchanged.
            throw e
        }
        // Any status outside 200..299 ends here, and the response is closed first because it will
        // not be returned. For example, a 404 becomes ApiException(404, network_error), while an
        // unlisted code such as 502 falls through to the same message with its own code.
        if (response.code() !in 200..299) {
            response.close()
            val error = ResponseError()
            error.error = response.code()
            Log.e("HTTP FAILED", "response code is " + response.code())
            if (response.code() == SERVICE_ERR) {
                error.message = XBUDApplication.instance.getString(R.string.network_error)
                throw ApiException(error.error, error.message)
            } else if (response.code() == RESOURCE_ERR) {
                error.message = XBUDApplication.instance.getString(R.string.network_error)
                throw ApiException(error.error, error.message)
            } else if (response.code() == AUTHORITY_ERR) {
                // A 403 sends the app's force-out broadcast and throws a ProtocolException instead
                // of an ApiException.
                XBUDApplication.instance.sendForceOutBroadcast()
                throw ProtocolException("失效异常")
            }
            error.message = XBUDApplication.instance.getString(R.string.network_error)
            throw ApiException(error.error, error.message)
        }
        return response
    }

    companion object {
        const val HTTP_CUSTOM_DEVICE_ID = "http_custom_device_id"
        private const val SERVICE_ERR = 500 //服务器错误
        private const val AUTHORITY_ERR = 403 // 失效异常
        private const val NETWORK_ERR = 666 //网络延迟或断开
        private const val RESOURCE_ERR = 404 //资源不存在
        fun getHeader(): ArrayMap<String, String> {
            val headMap = ArrayMap<String, String>()

            //CustomDeviceId 在首次使用时生成并保存下来
            val customDeviceId = SPUtils.getParam(HTTP_CUSTOM_DEVICE_ID, "") as String
            val timestamp = (System.currentTimeMillis()).toString()
            var customId = customDeviceId

            // The custom device id is made once, from the current timestamp and the md5 key, and
            // then persisted. Later requests reuse that stored id while their timestamp header
            // changes on every call.
            if (TextUtils.isEmpty(customDeviceId)) {
                customId = Utils.md5(timestamp, XBUDApplication.instance.getString(R.string.md5_key))
                SPUtils.setParam(HTTP_CUSTOM_DEVICE_ID, customId)
            }

            //1.请求头里面加上deviceId，timeStamp，是设备ID和请求时的时间戳, timestamp精确到毫秒
            headMap["Accept"] = "application/json"
            headMap["Content-Type"] = "application/json"
            headMap["DeviceId"] = Utils.getDeviceID()
            headMap["timestamp"] = timestamp

            //2、CustomDeviceId ，这里为了区分是否是非法的设备请求，CustomDeviceId的生成算法为：
            // 用md5_key对timestamp的时间戳做md5
            headMap["CustomDeviceId"] = customId

            //3、appVersion，osType(0-安卓)，osVersion
            headMap["appVersion"] = (Utils.getVersionName(XBUDApplication.instance))
            headMap["osType"] = "0"
            headMap["osVersion"] = DeviceInfo.getOsVersion()
            headMap["deviceName"] = DeviceInfo.getDeviceName()

            //个人信息相关header
            val userInfo = Utils.getUserInfo()
            // User headers are added only when a stored user exists; otherwise only the device and
            // app headers go out.
            if (null != userInfo) {
                headMap["mid"] = userInfo.mid.toString()
                headMap["uid"] = userInfo.uid.toString()
                headMap["role"] = userInfo.role.toString()
                headMap["rootUnid"] = userInfo.lastLoginRootUnid.toString()

                //5、加密token签名
                val token = userInfo.token
                if (!TextUtils.isEmpty(token)) {
                    headMap["token"] = token
                    val headParams = HashMap<String, Any?>()
                    headParams["token"] = token
                    headParams["mid"] = userInfo.mid
                    headParams["uid"] = userInfo.uid
                    headParams["role"] = userInfo.role
                    headParams["rootUnid"] = userInfo.lastLoginRootUnid
                    headParams["timestamp"] = timestamp
                    // The signature covers token, mid, uid, role, rootUnid and the same timestamp
                    // string sent in the timestamp header, so both values must come from this one
                    // call.
                    headMap["signature"] = SignCode.getSign(headParams, XBUDApplication.instance.getString(R.string.md5_key))
                }
            }
            return headMap
        }
    }
}
