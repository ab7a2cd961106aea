/*
 * Binds each background video row by loading its cover into the cover image, with a random
 * placeholder colour. Taps on the cover and on the make button go to whatever item-child click
 * listener the holder of the adapter sets.
 */
package com.dralavo.templatemaker.bgcategory

import android.content.Context
import android.widget.ImageView
import com.ai.fly.utils.PlaceholderColors
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dralavo.imageloader.ImageLoader
import com.dralavo.templatemaker.R
import com.dralavo.templatemaker.bean.TmpBgVideo

/**
 * A category's background videos: the cover opens the detail page, the make button starts making.
 */
class TmpBgCategoryAdapter(private val context: Context?) :
    BaseQuickAdapter<TmpBgVideo, BaseViewHolder>(R.layout.tmp_bg_category_item) {

    override fun convert(helper: BaseViewHolder, item: TmpBgVideo?) {
        // A null item passes a null cover address to the loader.
        ImageLoader.with(context)
            .load(helper.getView<ImageView>(R.id.coverIv), item?.cover(), PlaceholderColors.randomPlaceholderColor())
        helper.addOnClickListener(R.id.coverIv)
        helper.addOnClickListener(R.id.makeTv)
    }
}
