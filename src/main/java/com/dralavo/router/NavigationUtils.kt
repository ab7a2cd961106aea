/*
 * Routes URL strings to screens through ARouter. navigation hands the URL to
 * RouterHelper.handleUrl. isARouterScheme checks the URL's scheme and authority pair. jump(String)
 * parses the text into a java.net.URI and passes it to jump(URI), which turns the query into
 * string extras on a postcard for the URI's path. Failures are logged and never thrown to the
 * caller.
 */
package com.dralavo.router

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import androidx.annotation.Keep
import com.alibaba.android.arouter.launcher.ARouter
import com.yy.mobile.config.BasicConfig
import tv.athena.klog.api.KLog
import java.net.URI
import java.net.URISyntaxException

@Keep
object NavigationUtils {

    private const val TAG = "NavigationUtils"

    fun navigation(activity: Context, url: String?) {
        RouterHelper.handleUrl(activity, url)
    }

    fun isARouterScheme(context: Context, url: String): Boolean {
        if (TextUtils.isEmpty(url)) {
            return false
        }
        val uri = Uri.parse(url)
        val uriScheme = uri.scheme
        val uriAuthority = uri.authority
        if ("arouter".equals(uriScheme, ignoreCase = true) && "router.host.example".equals(uriAuthority, ignoreCase = true)) {
            return true
        }
        return "biugo".equals(uriScheme, ignoreCase = true) && "web.host.example".equals(uriAuthority, ignoreCase = true)
    }

    /**
     * jump to router path
     *
     * @param url for jump
     */
    fun jump(url: String?) {
        try {
            if (url == null) {
                KLog.error(TAG, "url is not valid")
                return
            }
            // A malformed string makes this constructor throw URISyntaxException, which the catch
            // below logs.
            val uri = URI(url)
            jump(uri)
        } catch (e: URISyntaxException) {
            e.printStackTrace()
            KLog.error(TAG, "url is not valid")
        }
    }

    /**
     * jump to router path
     * @param uri for jump
     */
    fun jump(uri: URI) {
        try {
            val path = uri.path
            val query = uri.query

            val parms = HashMap<String, String>() //使用hashMap确保参数唯一性,如果使用multh_map会有重复风险

            // A null query becomes "", which splits to a single empty entry that the isEmpty check
            // skips, so no extras are added.
            val list = (query ?: "").split("&").toTypedArray()
            for (param in list) {
                if (!TextUtils.isEmpty(param)) {
                    // Splits at the first "=": "id=5&tab&q=a=b" gives id→"5", tab→"" and q→"a=b";
                    // a repeated key keeps its last value.
                    parms[param.substringBefore("=")] = param.substringAfter("=", "")
                }
            }
            val postcard = ARouter.getInstance().build(path)
            val keySet = parms.keys
            for (key in keySet) {
                postcard.withString(key, parms[key])
            }
            // Navigation uses the application context, not the Context passed to navigation.
            postcard.navigation(BasicConfig.getInstance().appContext)
        } catch (e: Exception) {
            e.printStackTrace()
            KLog.error(TAG, "jump fail, msg=${e.localizedMessage}")
        }
    }
}
