package com.bi.basesdk.util

/**
 * Reads what a media url tells of itself.
 */
object UrlStringUtils {

    private val SIZE = Regex("(\\d+)[xX*](\\d+)")

    /**
     * The width and height that the url's file name carries as "<width>x<height>", such as
     * cover_720x1280.jpg; null when it carries none.
     */
    @JvmStatic
    fun parseSize(url: String?): IntArray? {
        val name = url?.substringBefore('?')?.substringAfterLast('/') ?: return null
        val match = SIZE.findAll(name).lastOrNull() ?: return null
        val width = match.groupValues[1].toIntOrNull() ?: return null
        val height = match.groupValues[2].toIntOrNull() ?: return null
        return intArrayOf(width, height)
    }
}
