package tv.athena.util

import android.content.Context
import android.util.Log

/**
 * 获取渠道封装
 *
 */
object ChannelUtils {


    @JvmStatic
    fun getChannel(context: Context?): String {
        var defaultChannel: String? = null
        try {
            // Debuggable builds and a null context skip the lookup and get "official".
            if (context != null && !RuntimeInfo.debuggable) {
                defaultChannel = PackerNg.a(context)
            }
        } catch (e: Exception) {
            // A failed lookup is only logged, and the result falls back to "official".
            Log.e("", e.toString())
        }
        return defaultChannel ?: "official"
    }
}
