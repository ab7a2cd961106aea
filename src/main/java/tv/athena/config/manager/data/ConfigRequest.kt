/*
 * Describes a config fetch and turns it into request parameters. The app and device fields are
 * read when a request is constructed, so creating one needs the app context from RuntimeInfo.
 */
package tv.athena.config.manager.data

import android.os.Build
import tv.athena.config.manager.AppConfig
import tv.athena.util.ChannelUtils
import tv.athena.util.NetworkUtils
import tv.athena.util.RuntimeInfo
import tv.athena.util.VersionUtil

data class ConfigRequest(
    var bssCode: String = AppConfig.bssCode,
    var bssVersion: Long = 0L,
    var bssMode: String = "all",
    var extendInfo:String? = "",
    var params: Map<String, String>? = null
){
    private val appVersion = VersionUtil.getVersionName(RuntimeInfo.getAppContext())
    private val clientName = "android"
    private val osVersion = Build.VERSION.RELEASE
    private val market = ChannelUtils.getChannel(RuntimeInfo.getAppContext())
    private val network = NetworkUtils.getNetworkTypeName(RuntimeInfo.getAppContext())
    private val model = Build.MODEL

    /**
     * Each of the nine keys takes the matching value from params when it is present, and otherwise
     * the field. For example, params = {"net" to "wifi"} overrides only net. Other keys in params
     * are dropped, and linkedMapOf keeps this key order.
     */
    fun toMap():Map<String,String>{
        return linkedMapOf(
            "bssCode" to (params?.get("bssCode") ?: bssCode),
            "bssVersion" to (params?.get("bssVersion") ?: bssVersion.toString()),
            "bssMode" to (params?.get("bssMode") ?: bssMode),
            "version" to (params?.get("version") ?: appVersion),
            "client" to (params?.get("client") ?: clientName),
            "osVersion" to (params?.get("osVersion") ?: osVersion),
            "market" to (params?.get("market") ?: market),
            "net" to (params?.get("net") ?: network) ,
            "model" to  (params?.get("model") ?: model)
        )
    }
}
