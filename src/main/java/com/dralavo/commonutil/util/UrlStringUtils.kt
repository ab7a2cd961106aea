package com.dralavo.commonutil.util

import android.net.Uri

object UrlStringUtils {

    /**
     * The query parameters of a url, decoded; a null url or one without a query gives an empty map.
     * A repeated name keeps its first value.
     */
    @JvmStatic
    fun getUrlParams(url: String?): MutableMap<String, String> {
        val params = LinkedHashMap<String, String>()
        if (url.isNullOrEmpty()) {
            return params
        }
        val uri = Uri.parse(url)
        if (uri.isOpaque) {
            return params
        }
        for (name in uri.queryParameterNames) {
            uri.getQueryParameter(name)?.let { params[name] = it }
        }
        return params
    }

    /**
     * A file name made from a url or path: each character that a file name can't hold, such as
     * '/' or ':', becomes '_'.
     */
    @JvmStatic
    fun toFileName(url: String): String = url.replace(Regex("[^A-Za-z0-9._-]"), "_")

    /** The MD5 of a url or path in hex: the same key for the same string. */
    @JvmStatic
    fun hashKey(url: String): String =
        java.security.MessageDigest.getInstance("MD5").digest(url.toByteArray()).joinToString("") { "%02x".format(it) }
}
