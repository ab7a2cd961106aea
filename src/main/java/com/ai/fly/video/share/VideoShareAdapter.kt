/*
 * Binds each share-channel name in the list to an icon, a label and an enabled state, and sets
 * horizontal margins so the row has wider padding at both ends. Each known name enables its icon
 * only when the matching app is installed or, for Tiktok, when TikTokShare reports it available;
 * Other is always enabled. Clicks on the item container go to the adapter's child-click listener
 * for the host to handle.
 */
package com.ai.fly.video.share

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.ai.fly.share.TikTokShare
import com.ai.fly.video.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dralavo.commonutil.util.DimensionUtil
import com.dralavo.commonutil.util.PackageUtil

class VideoShareAdapter(context: Context?) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.video_share_item) {

    /**
     * Margins are in pixels: the small one is 7dp and the large one is 7dp plus 15dp, so the ends
     * of the row get 22dp.
     */
    private val MARGIN_SMALL = DimensionUtil.dp2px(7f)
    private val MARGIN_LARGE = MARGIN_SMALL + DimensionUtil.dp2px(15f)

    override fun convert(helper: BaseViewHolder, item: String?) {
        // A null item binds nothing and leaves the recycled view as it was.
        item?.let {
            // The position is the index of the first equal string in data, so a duplicated name
            // gets the index of its first occurrence, and the margins follow that index rather
            // than the holder's position.
            val position = data.indexOf(item)
            val ivShare: ImageView = helper.getView(R.id.shareIv)
            val shareLl: View = helper.getView(R.id.shareLl)
            // Margins are applied only when the container's params are RecyclerView params;
            // otherwise the cast yields null and the margins are left alone.
            val lp = shareLl.layoutParams as? RecyclerView.LayoutParams
            // An unknown name falls into the empty branch and keeps whatever icon, text and
            // enabled state the recycled view had.
            when (item) {
                "Messenger" -> {
                    ivShare.isEnabled = PackageUtil.isPackageInstalled(
                            "com.facebook.orca",
                            16384
                    )
                    ivShare.setImageResource(R.drawable.vw_messenger_selector)
                    helper.setText(
                            R.id.shareTv,
                            R.string.share_messenger
                    )
                }
                "Facebook" -> {
                    ivShare.isEnabled = PackageUtil.isPackageInstalled(
                            "com.facebook.katana",
                            16384
                    )
                    ivShare.setImageResource(R.drawable.vw_facebook_selector)
                    helper.setText(
                            R.id.shareTv,
                            R.string.str_share_facebook
                    )
                }
                "Instagram" -> {
                    ivShare.isEnabled = PackageUtil.isPackageInstalled(
                            "com.instagram.android",
                            16384
                    )
                    ivShare.setImageResource(R.drawable.vw_instagram_selector)
                    helper.setText(
                            R.id.shareTv,
                            R.string.str_share_instagram
                    )
                }
                "WhatsApp" -> {
                    ivShare.isEnabled = PackageUtil.isPackageInstalled(
                            "com.whatsapp",
                            16384
                    )
                    ivShare.setImageResource(R.drawable.vw_whatsapp_selector)
                    helper.setText(
                            R.id.shareTv,
                            R.string.str_share_whatsapp
                    )
                }

                "Tiktok" -> {
                    ivShare.isEnabled = TikTokShare.isAvailable()
                    ivShare.setImageResource(R.drawable.vw_tiktok_selector)
                    helper.setText(
                            R.id.shareTv,
                            R.string.share_tiktok
                    )
                }
                "Other" -> {
                    ivShare.isEnabled = true
                    ivShare.setImageResource(R.drawable.vw_others_selector)
                    helper.setText(
                            R.id.shareTv,
                            R.string.share_others
                    )
                }
                else -> {
                }
            }

            lp?.let {
                // Example with three items: position 0 gets 22dp left and 7dp right, position 1
                // gets 7dp on each side, and position 2 gets 7dp left and, through the check
                // below, 22dp right. A single item gets 22dp on both sides.
                if (position == 0) {
                    it.leftMargin = MARGIN_LARGE
                    it.rightMargin = MARGIN_SMALL
                } else {
                    it.leftMargin = MARGIN_SMALL
                    it.rightMargin = MARGIN_SMALL
                }
                if (position == data.size - 1) {
                    it.rightMargin = MARGIN_LARGE
                }
                // Reassigning the params makes the view request a new layout with the changed
                // margins.
                shareLl.layoutParams = it
            }
            helper.addOnClickListener(R.id.shareLl)
        }
    }
}
