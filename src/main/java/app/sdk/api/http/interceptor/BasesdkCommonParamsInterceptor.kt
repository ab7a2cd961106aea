/*
 * Puts common client, device and locale values on each outgoing OkHttp request as headers.
 * intercept calls buildParams once per request, rebuilds the request with the same method and
 * body, and sets every map entry with header, which replaces any header of that name the request
 * already had. Free-form values pass through encode, which URL-encodes anything outside printable
 * ASCII and tab and turns null into the text "null". The time zone id and alias are worked out on
 * first access and cached in the two nullable fields for the life of the instance.
 */
package app.sdk.api.http.interceptor

import app.sdk.api.http.AppInfo2
import com.yy.mobile.config.BasicConfig
import com.yy.mobile.util.CommonUtils
import com.yy.mobile.util.DeviceUtils
import com.yy.mobile.util.NetworkUtils
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.Date
import java.util.TimeZone

/**
 *
 * http请求的公共参数加入
 */
class BasesdkCommonParamsInterceptor : Interceptor {

    /**
     * Holds the encoded zone id, and timeZoneAlias below holds the encoded alias, after first use;
     * null means not yet computed.
     */
    private var timeZone: String? = null
    private var timeZoneAlias: String? = null

    /**
     * Checks that the value holds only printable ASCII characters or tabs.
     * @param value String value
     * @return Whether is valid
     */
    private fun isValidValue(value: String?): Boolean {
        if (value == null)
            return false
        val len = value.length
        // Stops at the first control character other than tab, at DEL, or at any non-ASCII
        // character, so "a\tb" passes while "Zürich" fails.
        for (i in 0..len - 1) {
            val c = value[i]
            if (c.toInt() <= 0x1F && c.toInt() != 0x09 || c.toInt() >= 0x7F) {
                return false
            }
        }
        return true
    }

    private val timeZoneAliasStr: String
        get() {
            // Computed once per instance. The short name for the current daylight state is cut at
            // the first colon, e.g. "GMT+08:00" to "GMT+08".
            if (timeZoneAlias == null) {
                timeZoneAlias = TimeZone.getDefault().let { it.getDisplayName(it.inDaylightTime(Date()), TimeZone.SHORT) }
                val index = timeZoneAlias!!.indexOf(":")
                if (index > 0) {
                    timeZoneAlias = timeZoneAlias!!.substring(0, index)
                }
                // Encoding runs after the cut, so the colon search works on the raw display name.
                timeZoneAlias = encode(timeZoneAlias)
            }
            return timeZoneAlias.toString()
        }

    private val timeZoneStr: String
        get() {
            if (timeZone == null) {
                val zone = TimeZone.getDefault()
                // An id such as "Asia/Shanghai" is printable ASCII and is stored unchanged.
                timeZone = encode(zone.getID())
            }
            return timeZone!!
        }

    // URL-encodes values that contain characters not allowed in a header value
    private fun encode(origin: String?): String {
        if (origin == null) {
            return "null"
        }

        if (!isValidValue(origin)) {
            try {
                // For example "Zürich" becomes "Z%C3%BCrich", and a space becomes "+".
                return URLEncoder.encode(origin, "UTF-8")
            } catch (e: UnsupportedEncodingException) {
                return ""
            }
        }
        return origin
    }

    /**
     * 返回要处理的http公共参数
     */
    fun  buildParams(): Map<String, String> {
        val compAppid = "YOUR_BASESDK_COMP_APP_ID"
        var stype = "1"
        var version = AppInfo2.getVersion()
        // Null or non-printable versions fall back to "0.0.0" rather than being URL-encoded.
        if (!isValidValue(version)) {
            version = "0.0.0"
        }

        // mapOf keeps entry order, so headers are set in the listed order; netType is the only
        // value built at call time that is not passed through encode.
        return mapOf(
            "compAppid" to compAppid,
            "stype" to stype,
            "version" to version,
            "hdid" to encode(AppInfo2.getHiidoId()),
            "machine" to encode(DeviceUtils.getSystemModel()),
            "osVersion" to encode(DeviceUtils.getSystemVersion()),
            "country" to encode(AppInfo2.getCountry()),
            "X-country" to encode(AppInfo2.getSysCountry()),
            "language" to encode(DeviceUtils.getSystemLanguage()),
            "netType" to NetworkUtils.getNetworkType(BasicConfig.getInstance().getAppContext()).toString(),
            "traceid" to encode(CommonUtils.getCommonTraceId()),
            "X-Server-Env" to encode(CommonUtils.getServerEnv()),
            "timeZone" to timeZoneStr,
            "timeZoneAlias" to timeZoneAliasStr
        )
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()

        // Request customization: add request headers
        val params = buildParams()
        val requestBuilder = original.newBuilder()
            .method(original.method(), original.body())
        for ((key, value) in params) {
            requestBuilder.header(key, value)
        }

        // The response is returned untouched; only the outgoing request is changed.
        val response = chain.proceed(requestBuilder.build())

        return response
    }

    companion object {

    }
}
