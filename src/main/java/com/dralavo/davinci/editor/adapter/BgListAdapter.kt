/*
 * Binds background items into a multi-type list, where each item's type picks the row layout. Type
 * 0 rows show the download state of the background and its optional mask from DeBitmapLoader, plus
 * a lock icon, the selection marker, the title and a cover image. Type 3 rows load only the local
 * image, and other types bind nothing beyond their layout. The selected item is held here, and
 * changing it redraws every row.
 */
package com.dralavo.davinci.editor.adapter

import android.webkit.URLUtil
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dralavo.davinci.R
import com.dralavo.davinci.editor.module.bean.BgItem
import com.dralavo.davinci.editor.module.bean.LockType
import com.dralavo.davinci.util.DeBitmapLoader

class BgListAdapter(private val fragment: Fragment) : BaseMultiItemQuickAdapter<BgItem, BaseViewHolder>(null) {

    private var selectedItem: BgItem? = null

    /**
     * Types 0 to 3 map to these layouts, but convert binds data only for types 0 and 3.
     */
    init {
        addItemType(0, R.layout.de_item_bg)
        addItemType(1, R.layout.de_item_bg_clear)
        addItemType(2, R.layout.de_item_bg_local)
        addItemType(3, R.layout.de_item_bg_local_image)
    }

    override fun convert(helper: BaseViewHolder, item: BgItem?) {
        item?.run {
            when (type) {
                0 -> {
                    // Only http and https URLs count. Any other value, such as a local path, is
                    // replaced by null before the loader is asked.
                    val bgUrl = if (URLUtil.isNetworkUrl(this.bgUrl)) this.bgUrl else null
                    val maskUrl = if (URLUtil.isNetworkUrl(this.maskUrl)) this.maskUrl else null
                    val loader = DeBitmapLoader
                    // A row is ready only when the background is downloaded and the mask is absent
                    // or downloaded. For example, a downloaded background with its mask still
                    // downloading fails this test and falls to the downloading branch; if neither
                    // is downloading, the row shows the download icon.
                    if (loader.isDownloaded(bgUrl) && (maskUrl == null || loader.isDownloaded(maskUrl))) {
                        // 下载完成
                        helper.setVisible(R.id.downloadIv, false)
                        helper.setVisible(R.id.loadingMask, false)
                        helper.setVisible(R.id.loadingPb, false)
                    } else if (loader.isDownloading(bgUrl) || (maskUrl != null && loader.isDownloading(maskUrl))) {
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

                    // The lock icon appears only for items whose biRequired equals the ad-lock
                    // value.
                    helper.setVisible(R.id.lockIv, biRequired == LockType.AD_LOCK.biRequired)
                    // The selection marker is shown only while a selection exists. Items are
                    // matched by id, not by object.
                    helper.setVisible(R.id.selectedStatusView, selectedItem?.let { it.id == id } ?: false)
                    helper.getView<TextView>(R.id.bgTv).text = title

                    // Glide.with(fragment) ties the request to the fragment's lifecycle, so loads
                    // are paused and cleared along with it.
                    Glide.with(fragment)
                            .load(coverUrl)
                            .placeholder(R.drawable.de_bg_item)
                            .into(helper.getView<ImageView>(R.id.bgIv))
                }
                3 -> {
                    Glide.with(fragment)
                            .load(localUrl)
                            .placeholder(R.drawable.de_bg_item)
                            .into(helper.getView<ImageView>(R.id.bgIv))
                }
                else -> {
                }
            }
        }
    }

    /**
     * Redraws all rows because both the previously and newly selected rows must update. Passing
     * null hides every selection marker.
     */
    fun setSelectedItem(item: BgItem?) {
        selectedItem = item
        notifyDataSetChanged()
    }
}
