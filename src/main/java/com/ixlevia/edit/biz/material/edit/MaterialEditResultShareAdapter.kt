/*
 * Shows each share-target label as an icon in a horizontal row. The icon is enabled only when the
 * matching app is reported as installed; the "Other" entry is always enabled. convert finds the
 * item's position in the adapter data, then picks a selector drawable and the shared right margin
 * for each known label. It then overrides the edge margins and reassigns the layout params. An
 * unknown label falls to the no-op branch, so its recycled view keeps the previous image, enabled
 * state and right margin. Taps on the item frame are reported through the adapter's child-click
 * listener rather than its item-click listener.
 */
package com.ixlevia.edit.biz.material.edit

import android.content.Context
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixlevia.edit.R

import foundation.base.biz.tiktok.TikTokUtils
import foundation.sdk.ext.lib.AppUtils
import com.dralavo.commonutil.util.ScreenUtils

class MaterialEditResultShareAdapter(context: Context?) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.material_edit_result_share_item) {

    // Spacing so that about 5.6 share icons fit across the screen width
    val margin = ((ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(48F) * 5.6F - ScreenUtils.dp2px(12F)) / 5).toInt()

    override fun convert(helper: BaseViewHolder, item: String?) {
        item?.let {
            // indexOf returns the first match, so duplicate labels all get the first one's index
            // when deciding edge margins.
            val index = data.indexOf(it)
            val imageView = helper.getView<ImageView>(R.id.share_iv)
            val frameLayout = helper.getView<View>(R.id.shareFl)
            val layoutParams = frameLayout.layoutParams
            // If the frame's params are not RecyclerView.LayoutParams, the cast yields null and
            // every margin change below is skipped.
            val marginLayoutParams = layoutParams as? RecyclerView.LayoutParams
            when (item) {
                "Tiktok" -> {
                    // isEnabled is set on every bind because recycled holders would otherwise keep
                    // the previous item's state.
                    imageView.isEnabled = TikTokUtils.isInstalled()
                    imageView.setImageResource(R.drawable.vw_tiktok_selector)
                    marginLayoutParams?.rightMargin = margin
                }
                "Other" -> {
                    imageView.isEnabled = true
                    imageView.setImageResource(R.drawable.vw_others_selector)
                    marginLayoutParams?.rightMargin = margin
                }
                "Facebook" -> {
                    imageView.isEnabled = AppUtils.isAppInstalled("com.facebook.katana", 16384)
                    imageView.setImageResource(R.drawable.vw_facebook_selector)
                    marginLayoutParams?.rightMargin = margin
                }
                "Messenger" -> {
                    imageView.isEnabled = AppUtils.isAppInstalled("com.facebook.orca", 16384)
                    imageView.setImageResource(R.drawable.vw_messenger_selector)
                    marginLayoutParams?.rightMargin = margin
                }
                "WhatsApp" -> {
                    imageView.isEnabled = AppUtils.isAppInstalled("com.whatsapp", 16384)
                    imageView.setImageResource(R.drawable.vw_whatsapp_selector)
                    marginLayoutParams?.rightMargin = margin
                }
                "Instagram" -> {
                    imageView.isEnabled = AppUtils.isAppInstalled("com.instagram.android", 16384)
                    imageView.setImageResource(R.drawable.vw_instagram_selector)
                    marginLayoutParams?.rightMargin = margin
                }
                else -> {
                    //no-op
                }
            }
            //边界控制
            if (index == 0) {
                marginLayoutParams?.leftMargin = ScreenUtils.dp2px(12F)
            } else {
                marginLayoutParams?.leftMargin = 0
            }
            //边界控制
            if (index == data.size - 1) {
                marginLayoutParams?.rightMargin = ScreenUtils.dp2px(12F)
            }
            // Reassigning the params makes the view request a new layout so the changed margins
            // take effect.
            marginLayoutParams?.let { lp ->
                frameLayout.layoutParams = lp
            }
            // Registers the frame for BaseQuickAdapter's item-child click callback.
            helper.addOnClickListener(R.id.shareFl)
        }
    }
}
