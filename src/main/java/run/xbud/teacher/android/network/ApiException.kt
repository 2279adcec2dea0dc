package run.xbud.teacher.android.network

import java.io.IOException

/**
 * 接口返回的错误码及信息
 */
class ApiException(val error: Int, message: String?) : IOException(message)
