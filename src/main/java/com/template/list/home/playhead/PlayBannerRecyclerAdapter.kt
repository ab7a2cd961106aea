/*
 * Binds each MaterialBanner to one row of layout_play_banner_item by loading the banner's img into
 * that row's image view with Glide.
 */
package com.template.list.home.playhead

import android.widget.ImageView
import com.ai.fly.material.home.bean.MaterialBanner
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.template.list.R

/**
 * The play head's banner row: one image per banner.
 */
class PlayBannerRecyclerAdapter :
    BaseQuickAdapter<MaterialBanner, BaseViewHolder>(R.layout.layout_play_banner_item) {
    override fun convert(helper: BaseViewHolder, item: MaterialBanner?) {
        val imageView = helper.getView<ImageView>(R.id.play_banner_image)!!
        // item is nullable here, so item?.img hands Glide a null model instead of throwing.
        Glide.with(imageView).load(item?.img).into(imageView)
    }
}
