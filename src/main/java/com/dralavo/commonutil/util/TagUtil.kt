package com.dralavo.commonutil.util

import app.util3.Md5Utils

/**
 * The tag of a download: the md5 of the local path it writes, so a path has one tag wherever it is
 * asked.
 */
object TagUtil {
    @JvmStatic
    fun toTag(path: String): String = Md5Utils.md5Hex(path)
}
