/*
 * Hands the context unchanged to the common NetworkUtil check, so both always give the same
 * answer.
 */
package network

import android.content.Context
import com.dralavo.commonutil.util.network.NetworkUtil

/**
 * Whether a network is connected.
 */
object NetworkUtils {
    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean = NetworkUtil.isNetworkAvailable(context)
}
