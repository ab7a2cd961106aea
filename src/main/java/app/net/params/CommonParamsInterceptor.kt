/*
 * Adds a fixed set of client, device and locale values as headers on every request that passes
 * through an OkHttp chain. For each call, intercept asks buildParams for a fresh ordered map and
 * copies each entry onto a rebuilt request. Free-form values go through encode, which leaves
 * printable ASCII alone and URL-encodes anything else. The two time zone strings are worked out on
 * first use and then kept in instance fields, so a later change of the default zone is not
 * reflected.
 */
package app.net.params

import app.sdk.api.http.AppInfo2
import app.util3.CountryUtils
import app.util3.NetworkUtils2
import app.util3.StorageManager
import com.yy.mobile.util.DeviceUtils
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.Date
import java.util.LinkedHashMap
import java.util.TimeZone

class CommonParamsInterceptor : Interceptor {
    /**
     * Cache for timeZoneStr, and timeZoneAlias below is the cache for timeZoneAliasStr; null means
     * the value has not been computed yet.
     */
    private var timeZone: String? = null
    private var timeZoneAlias: String? = null

    /**
     * Checks that the value holds only printable ASCII characters or tabs.
     * @param value String value
     * @return Whether is valid
     */
    private fun isValidValue(value: String?): Boolean {
        if (value == null) {
            return false
        }
        val len = value.length
        for (i in 0 until len) {
            val c = value[i]
            // Rejects control characters below 0x20 other than tab, plus DEL and everything above
            // ASCII; for example "é" (0xE9) makes this return false.
            if (c.toInt() <= 0x1F && c.toInt() != 0x09 || c.toInt() >= 0x7F) {
                return false
            }
        }
        return true
    }

    private val timeZoneAliasStr: String
        get() {
            if (timeZoneAlias == null) {
                timeZoneAlias = TimeZone.getDefault().let { it.getDisplayName(it.inDaylightTime(Date()), TimeZone.SHORT) }
                val index = timeZoneAlias!!.indexOf(":")
                // Requiring index > 0 keeps a name that starts with a colon whole, while
                // "GMT+08:00" is cut to "GMT+08".
                if (index > 0) {
                    timeZoneAlias = timeZoneAlias!!.substring(0, index)
                }
                timeZoneAlias = encode(timeZoneAlias)
            }
            return timeZoneAlias.toString()
        }

    private val timeZoneStr: String
        get() {
            if (timeZone == null) {
                val zone = TimeZone.getDefault()
                timeZone = encode(zone.id)
            }
            return timeZone!!
        }

    // URL-encodes values that contain characters not allowed in a header value
    private fun encode(origin: String?): String {
        if (origin == null) {
            // A null input yields the literal text "null", so the header is still sent rather than
            // left out.
            return "null"
        }
        if (!isValidValue(origin)) {
            return try {
                URLEncoder.encode(origin, "UTF-8")
            } catch (e: UnsupportedEncodingException) {
                ""
            }
        }
        return origin
    }

    fun buildParams(): Map<String, String> {
        val compAppid = "YOUR_COMP_APP_ID"
        val stype = "1"
        var version = AppInfo2.getVersion()
        // A null version also fails this check, so both null and non-printable versions become
        // "0.0.0" instead of being URL-encoded.
        if (!isValidValue(version)) {
            version = "0.0.0"
        }
        // LinkedHashMap keeps insertion order, so the headers are set in the order they are listed
        // here.
        val paramsMap: MutableMap<String, String> = LinkedHashMap()
        paramsMap["compAppid"] = compAppid
        paramsMap["X-compAppid"] = compAppid
        paramsMap["stype"] = stype
        paramsMap["version"] = version
        paramsMap["hdid"] = encode(AppInfo2.getHiidoId())

        val machine = DeviceUtils.getSystemModel()
        paramsMap["machine"] = encode(machine)
        val osVersion = DeviceUtils.getSystemVersion()
        paramsMap["osVersion"] = encode(osVersion)
        paramsMap["country"] = encode(AppInfo2.getCountry())
        paramsMap["X-country"] = encode(AppInfo2.getSysCountry())
        paramsMap["language"] = encode(DeviceUtils.getSystemLanguage())
        paramsMap["netType"] =
            NetworkUtils2.getNetworkType(StorageManager.getInstance().getContext()).toString()

        // Unlike most of the values here, traceid and X-Server-Env are stored without passing
        // through encode.
        paramsMap["traceid"] = CountryUtils.generateRandomId()
        paramsMap["X-Server-Env"] = CountryUtils.getEnvironmentName()

        paramsMap["timeZone"] = timeZoneStr
        paramsMap["timeZoneAlias"] = timeZoneAliasStr
        paramsMap["channel"] = "BIUGOLITE"

        return paramsMap
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()
        val params = buildParams()
        // The method and body are passed through unchanged, and header replaces any existing value
        // with the same name.
        val request = original.newBuilder()
            .method(original.method(), original.body())
        for ((key, value) in params) {
            request.header(key, value)
        }
        return chain.proceed(request.build())
    }

    companion object {

    }
}
