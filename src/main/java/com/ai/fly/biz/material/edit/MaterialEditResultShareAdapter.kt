/*
 * Binds a horizontal row of share targets, one label string per item, to icons and spacing.
 * convert maps each known label to a selector drawable and enables the icon only when the target
 * app is installed. It also sets margins so the outer items get a 12 dp edge inset and the inner
 * gaps use itemMargin. Clicks on the item frame are registered as child clicks for the adapter's
 * owner to handle.
 */
package com.ai.fly.biz.material.edit

import android.content.Context
import android.content.pm.PackageManager
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.ai.fly.R
import com.ai.fly.share.ShareAppChecker
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dralavo.commonutil.util.AppUtils
import com.dralavo.commonutil.util.ScreenUtils

class MaterialEditResultShareAdapter(context: Context?) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.material_edit_result_share_item) {
    /**
     * Spreads 5.6 icons of 48 dp across the width: at 1080 px and density 3, (1080 − 806.4 − 36) /
     * 5 = 47.52, truncated to 47 px.
     */
    private val itemMargin = ((ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(48f) * 5.6f - ScreenUtils.dp2px(12f)) / 5).toInt()

    override fun convert(helper: BaseViewHolder, item: String?) {
        item?.let {
            // indexOf finds the first equal label, so duplicate labels all get the position of the
            // first one.
            val position = data.indexOf(item)
            val shareIv = helper.getView<ImageView>(R.id.share_iv)
            val shareFl = helper.getView<View>(R.id.shareFl)
            val lp = shareFl.layoutParams as? RecyclerView.LayoutParams
            // Labels are matched case-sensitively; any other string leaves the icon and right
            // margin as the recycled view had them.
            when (item) {
                "WhatsApp" -> {
                    shareIv.isEnabled = AppUtils.isAppInstalled("com.whatsapp", PackageManager.GET_CONFIGURATIONS)
                    shareIv.setImageResource(R.drawable.vw_whatsapp_selector)
                    lp?.rightMargin = itemMargin
                }
                "Facebook" -> {
                    shareIv.isEnabled = AppUtils.isAppInstalled("com.facebook.katana", PackageManager.GET_CONFIGURATIONS)
                    shareIv.setImageResource(R.drawable.vw_facebook_selector)
                    lp?.rightMargin = itemMargin
                }
                "Instagram" -> {
                    shareIv.isEnabled = AppUtils.isAppInstalled("com.instagram.android", PackageManager.GET_CONFIGURATIONS)
                    shareIv.setImageResource(R.drawable.vw_instagram_selector)
                    lp?.rightMargin = itemMargin

                }
                "Messenger" -> {
                    shareIv.isEnabled = AppUtils.isAppInstalled("com.facebook.orca", PackageManager.GET_CONFIGURATIONS)
                    shareIv.setImageResource(R.drawable.vw_messenger_selector)
                    lp?.rightMargin = itemMargin

                }
                "Tiktok" -> {
                    shareIv.isEnabled = ShareAppChecker.isTikTokInstalled()
                    shareIv.setImageResource(R.drawable.vw_tiktok_selector)
                    lp?.rightMargin = itemMargin

                }

                "Other" -> {
                    shareIv.isEnabled = true
                    shareIv.setImageResource(R.drawable.vw_others_selector)
                    lp?.rightMargin = itemMargin

                }
            }

            // The left margin is reset on every bind because views are recycled between positions.
            if (position == 0) {
                lp?.leftMargin = ScreenUtils.dp2px(12f)
            } else {
                lp?.leftMargin = 0
            }

            // For the last item, this overrides the itemMargin set above.
            if (position == data.size - 1) {
                lp?.rightMargin = ScreenUtils.dp2px(12f)
            }

            lp?.let {
                shareFl.layoutParams = lp
            }

            helper.addOnClickListener(R.id.shareFl)

        }

    }
}
