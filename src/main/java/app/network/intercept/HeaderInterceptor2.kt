/*
 * Adds a fixed set of client and device headers to every outgoing OkHttp request. `intercept`
 * copies the request, asks `getHeaders` for an ordered map and appends each entry before passing
 * the request down the chain. Values that are not plain printable ASCII are URL-encoded so that
 * OkHttp accepts them. The time zone id and alias are worked out on first use and then kept in
 * fields for the life of the interceptor.
 */
package app.network.intercept

import app.sdk.api.http.AppInfo2
import com.template.util.BasicConfig
import com.yy.mobile.util.CommonUtils
import com.yy.mobile.util.DeviceUtils
import app.util3.NetworkUtils2
import okhttp3.Interceptor
import okhttp3.Response
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.Date
import java.util.LinkedHashMap
import java.util.TimeZone

class HeaderInterceptor2 : Interceptor {
    private var timeZoneId: String? = null
    private var timeZone: String? = null

    /**
     * Accepts a value only if every character is tab or in the range 32 to 126, so control
     * characters, DEL and all non-ASCII characters fail.
     */
    private fun isValidHeaderValue(value: String?): Boolean {
        if (value == null) {
            return false
        }
        for (i in value.indices) {
            val c = value[i]
            if (c.code <= 31 && c != '\t') {
                return false
            }
            if (c.code >= 127) {
                return false
            }
        }
        return true
    }

    fun getHeaders(): Map<String, String> {
        // The version is not encoded; if it is invalid it is replaced by "0.0.0" rather than
        // escaped.
        var version = AppInfo2.getVersion()
        if (!isValidHeaderValue(version)) {
            version = "0.0.0"
        }
        // A LinkedHashMap keeps insertion order, so the headers are added to the request in the
        // order written below.
        val req: MutableMap<String, String> = LinkedHashMap()
        req["compAppid"] = "<COMP_APP_ID>"
        req["x-compAppid"] = "<COMP_APP_ID>"
        req["stype"] = "1"
        req["version"] = version
        req["x-version"] = version
        req["hdid"] = encodeHeaderValue(AppInfo2.getHiidoId())
        req["machine"] = encodeHeaderValue(DeviceUtils.getSystemModel())
        req["osVersion"] = encodeHeaderValue(DeviceUtils.getSystemVersion())
        req["country"] = encodeHeaderValue(AppInfo2.getCountry())
        req["X-country"] = encodeHeaderValue(AppInfo2.getSysCountry())
        req["language"] = encodeHeaderValue(DeviceUtils.getSystemLanguage())
        req["netType"] = encodeHeaderValue(NetworkUtils2.getNetworkType(BasicConfig.getInstance().appContext).toString())
        req["traceid"] = encodeHeaderValue(CommonUtils.getCommonTraceId())
        req["X-Server-Env"] = encodeHeaderValue(CommonUtils.getServerEnv())
        req["timeZone"] = getTimeZoneId()
        req["timeZoneAlias"] = getTimeZoneAlias()
        req["channel"] = "BIUGOLITE"
        return req
    }

    private fun getTimeZoneAlias(): String {
        if (timeZone == null) {
            // Style 0 is TimeZone.SHORT, and the daylight flag follows the current date, e.g.
            // "GMT+08:00"; cutting at the first colon (index 6) leaves "GMT+08".
            timeZone = TimeZone.getDefault().let { it.getDisplayName(it.inDaylightTime(Date()), 0) }
            val startIndex = timeZone.orEmpty().indexOf(":")
            if (startIndex > 0) {
                timeZone = timeZone?.substring(0, startIndex)
            }
            timeZone = encodeHeaderValue(timeZone)
        }
        return timeZone.toString()
    }

    private fun getTimeZoneId(): String {
        if (timeZoneId == null) {
            val timeZone = TimeZone.getDefault()
            timeZoneId = encodeHeaderValue(timeZone.id)
        }
        return timeZoneId!!
    }

    /**
     * Null becomes the literal text "null", and valid input is returned unchanged. Anything else
     * is UTF-8 URL-encoded, e.g. "Ünited" becomes "%C3%9Cnited". The encoding-exception path
     * yields an empty string.
     */
    private fun encodeHeaderValue(origin: String?): String {
        if (origin == null) {
            return "null"
        }
        try {
            if (!isValidHeaderValue(origin)) {
                return URLEncoder.encode(origin, "UTF-8")
            }
        } catch (e: UnsupportedEncodingException) {
            return ""
        }
        return origin
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val builder = originalRequest.newBuilder()
        builder.method(originalRequest.method(), originalRequest.body())
        val headers = getHeaders()
        for ((key, value) in headers) {
            // addHeader appends, so a header the request already carries keeps its value and gains
            // a second one.
            builder.addHeader(key, value)
        }
        val request = builder.build()
        return chain.proceed(request)
    }

    companion object
}
