package com.dralavo.commonutil.util

import com.template.util.MD5Utils

object StringUtil {
    /**
     * A file-name-safe key of a link: the hex MD5 of its text.
     */
    @JvmStatic
    fun hashUrl(url: String): String = MD5Utils.getMD5String(url)
}
