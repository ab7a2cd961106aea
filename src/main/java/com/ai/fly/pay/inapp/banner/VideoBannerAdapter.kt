/*
 * Each page is a new BannerVideoView, built with the given context or the parent's when that is
 * null.
 */
package com.ai.fly.pay.inapp.banner

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.zhpan.bannerview.BaseBannerAdapter

/**
 * Makes a [BannerVideoView] page for each banner video.
 */
class VideoBannerAdapter(private val context: Context?) : BaseBannerAdapter<Video>() {

    override fun createPage(parent: ViewGroup): View = BannerVideoView(context ?: parent.context)

    /**
     * The cast holds because every page comes from createPage.
     */
    override fun bindData(page: View, item: Video, position: Int) {
        (page as BannerVideoView).bind(item)
    }
}
