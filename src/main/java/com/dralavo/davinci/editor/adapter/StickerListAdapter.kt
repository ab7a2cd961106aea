/*
 * Binds sticker items into a two-layout list. Type 0 rows show a download state from
 * DeBitmapLoader keyed by the sticker URL, a lock icon, the title and the image loaded with Glide.
 * Type 1 rows keep their layout unbound.
 */
package com.dralavo.davinci.editor.adapter

import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dralavo.davinci.R
import com.dralavo.davinci.editor.module.bean.LockType
import com.dralavo.davinci.editor.module.bean.StickerItem
import com.dralavo.davinci.util.DeBitmapLoader

class StickerListAdapter(private val fragment: Fragment)
    : BaseMultiItemQuickAdapter<StickerItem, BaseViewHolder>(null) {

    init {
        addItemType(0, R.layout.de_item_sticker)
        addItemType(1, R.layout.de_item_sticker_local)
    }

    override fun convert(helper: BaseViewHolder, item: StickerItem?) {
        // Null items and any type other than 0 are left as inflated, with no data bound.
        if (item != null && item.type == 0) {
            val loader = DeBitmapLoader
            // States are checked in order, so a URL that reports both downloaded and downloading
            // shows as downloaded. Only when neither holds is the download icon shown.
            if (loader.isDownloaded(item.url)) {
                // 下载完成
                helper.setVisible(R.id.downloadIv, false)
                helper.setVisible(R.id.loadingMask, false)
                helper.setVisible(R.id.loadingPb, false)
            } else if (loader.isDownloading(item.url)) {
                // 下载中
                helper.setVisible(R.id.downloadIv, false)
                helper.setVisible(R.id.loadingMask, true)
                helper.setVisible(R.id.loadingPb, true)
            } else {
                // 未下载
                helper.setVisible(R.id.downloadIv, true)
                helper.setVisible(R.id.loadingMask, false)
                helper.setVisible(R.id.loadingPb, false)
            }

            // The lock icon appears only when biRequired matches the ad-lock value.
            helper.setVisible(R.id.lockIv, item.biRequired == LockType.AD_LOCK.biRequired)
            helper.getView<TextView>(R.id.stickerTv).text = item.title

            Glide.with(fragment)
                    .load(item.url)
                    .placeholder(R.drawable.de_bg_item)
                    .into(helper.getView<ImageView>(R.id.stickerIv))
        }
    }
}
