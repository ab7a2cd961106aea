package com.bi.basesdk.http

object UrlUtils {

    /**
     * remove "?"~ "the end" char in String
     */
    fun stripQuery(url: String): String {
        var result = url
        val index = url.indexOf('?')
        // A '?' at index 0 is kept, e.g. "a/b?x=1" gives "a/b" but "?x=1" stays unchanged.
        if (index > 0) {
            result = url.substring(0, index)
        }
        return result
    }
}
