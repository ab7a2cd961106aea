package com.ai.fly.utils

import com.bumptech.glide.request.RequestOptions

/**
 * The Glide options that the lists load their pictures with.
 */
object ImageOptionsUtils {

    // one of the placeholder colours until the picture is in, and where it fails
    @JvmStatic
    fun defaultOptions(): RequestOptions {
        val color = PlaceholderColors.randomPlaceholderColor()
        return RequestOptions().placeholder(color).error(color)
    }
}
