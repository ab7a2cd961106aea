/*
 * Binds each MomentWrap to a grid cell that shows only its video cover image, sized so that two
 * cells fit across the screen.
 */
package com.dralavo.templatemaker.collection

import android.content.Context
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.ai.fly.base.wup.VF.MomentWrap
import com.ai.fly.utils.PlaceholderColors
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dralavo.commonutil.util.DimensionUtil
import com.dralavo.imageloader.ImageLoader
import com.dralavo.templatemaker.R

class TmpBgCollectionAdapter constructor(private val context: Context?) :
    BaseQuickAdapter<MomentWrap, BaseViewHolder>(R.layout.tmp_bg_collection_list_item) {

    /**
     * Built once on first use, and the same LayoutParams instance is then assigned to every bound
     * cell.
     */
    val layoutParam by lazy {
        // Splits the screen width minus a 2dp gap into two columns; for example, on a 1080px
        // screen where 2dp is 6px, the width is (1080-6)/2 = 537px and the height is 537*1.43 =
        // 767px.
        val width = (DimensionUtil.getScreenWidth() - DimensionUtil.dip2px(2f)) / 2
        RecyclerView.LayoutParams(width, (width * 1.43).toInt())
    }

    override fun convert(helper: BaseViewHolder, item: MomentWrap?) {
        helper.getView<View>(R.id.coverIv)?.layoutParams = layoutParam
        // A null item or a missing video gives the loader a null URL together with a random
        // placeholder color.
        ImageLoader.with(context)
            .load(
                helper.getView<ImageView>(R.id.coverIv),
                item?.tVideo?.sCoverUrl,
                PlaceholderColors.randomPlaceholderColor()
            )
    }
}
