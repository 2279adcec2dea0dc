package run.xbud.teacher.android.network

import java.io.IOException

/**
 * 返回结果为空的情况
 */
class ApiNullException : IOException()
