/*
 * Returns the packaging channel name from PackerNg, falling back to "official" when the context is
 * null, the app is debuggable, the lookup throws or it yields null.
 */
package tv.athena.util

import android.content.Context
import android.util.Log
import com.mcxiaoke.packer.helper.PackerNg

/**
 * 获取渠道封装
 *
 */
object ChannelUtils {


    @JvmStatic
    fun getChannel(context: Context?): String {
        var defaultChannel: String? = null
        try {
            if (context != null && !RuntimeInfo.debuggable) {
                defaultChannel = PackerNg.getChannel(context)
            }
        } catch (e: Exception) {
            Log.e("", e.toString())
        }
        return defaultChannel ?: "official"
    }
}
