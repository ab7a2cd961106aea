/*
 * Binds EffectItem data into list cells by showing or hiding four views (selection frame, loading
 * mask, download mark and progress bar). Which views show depends on the item's numeric status and
 * on whether the item matches selectedItem. A full bind loads the effect image and applies the
 * status. A partial bind with payloads skips the image and handles only map payloads keyed by
 * PAYLOAD_EVENT and PAYLOAD_PARAM. onBindViewHolder must store the payload list on
 * ExtendViewHolder before calling super, because convert has no payload parameter and reads it
 * back from the holder.
 */
package com.dralavo.templatemaker.ui.effectpanel

import android.content.Context
import android.view.View
import com.ai.fly.utils.ImageOptionsUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dralavo.imageloader.ImageLoader
import com.dralavo.templatemaker.R
import com.dralavo.templatemaker.bean.EffectItem

/**
 * @description tm effect item list adapter
 *
 */
class TmEffectItemListAdapter(context: Context) :
    BaseQuickAdapter<EffectItem, TmEffectItemListAdapter.ExtendViewHolder>(R.layout.tm_effect_item_layout) {

    companion object {
        /**
         * 事件
         */
        const val PAYLOAD_EVENT = "PAYLOAD_EVENT"
        /**
         * event param
         */
        const val PAYLOAD_PARAM = "PAYLOAD_PARAM"

        const val EVENT_SELECT = "event_sel"
        const val EVENT_UPDATE_STATUS = "event_status"
    }

    /**
     * The assignment only takes effect when the id or type differs, so an item with the same id
     * and type keeps the old object. The setter triggers no rebind by itself.
     */
    var selectedItem: EffectItem? = null
        set(value) {
            if (field?.id != value?.id || field?.type != value?.type) {
                field = value
            }
        }

    /**
     * Carries the payloads of the current bind from onBindViewHolder into convert.
     */
    class ExtendViewHolder(val view: View) : BaseViewHolder(view) {
        var payloads: List<Any>? = null
    }

    override fun onBindViewHolder(holder: ExtendViewHolder, position: Int, payloads: MutableList<Any>) {
        // The list is stored on every bind, including the empty list of a full bind, so payloads
        // from an earlier partial bind never leak into a later full bind.
        holder.payloads = payloads
        super.onBindViewHolder(holder, position)
    }

    override fun convert(helper: ExtendViewHolder, item: EffectItem?) {
        item ?: return

        val payloads = helper.payloads
        // A null or empty payload list means a full bind.
        if (payloads != null && payloads.size > 0) {
            for (obj in payloads) {
                // Payloads that are not maps are ignored.
                if (obj is Map<*, *>) {
                    val event = obj[PAYLOAD_EVENT] as? String
                    val param = obj[PAYLOAD_PARAM]
                    when (event) {
                        EVENT_SELECT -> {
                            // The cast throws if PAYLOAD_PARAM is missing or not a Boolean. A
                            // select event shows the frame only for true and hides the other three
                            // views, whatever the item's status.
                            helper.setGone(R.id.selectView, param as Boolean)
                            helper.setGone(R.id.loadingMask, false)
                            helper.setGone(R.id.downloadMark, false)
                            helper.setGone(R.id.loadingPb, false)
                        }
                        EVENT_UPDATE_STATUS -> {
                            updateItemStatus(item, helper)
                        }
                    }
                }
            }
        } else {
            // The image is reloaded only on full binds, so status-only refreshes avoid flicker and
            // reloading.
            ImageLoader.with(mContext).into(
                helper.getView(R.id.effectImgTv),
                item.effImg,
                ImageOptionsUtils.defaultOptions()
            )
            updateItemStatus(item, helper)
        }
    }

    /**
     * Status -1 and 2 show only the download mark. Status 1 may show the selection frame. Status 0
     * shows the mask and progress bar. Any other value leaves all four views as they were.
     */
    fun updateItemStatus(item: EffectItem, holder: ExtendViewHolder) {
        when (item.status) {
            -1, 2 -> {
                holder.setGone(R.id.selectView, false)
                holder.setGone(R.id.loadingMask, false)
                holder.setGone(R.id.downloadMark, true)
                holder.setGone(R.id.loadingPb, false)
            }
            1 -> {
                selectedItem.run {
                    // The frame shows only when both id and type match. For example, the same id
                    // with a different type stays unselected.
                    if (this != null && this.id == item.id && this.type == item.type) {
                        holder.setGone(R.id.selectView, true)
                    } else {
                        holder.setGone(R.id.selectView, false)
                    }
                }
                holder.setGone(R.id.loadingMask, false)
                holder.setGone(R.id.downloadMark, false)
                holder.setGone(R.id.loadingPb, false)
            }
            0 -> {
                holder.setGone(R.id.selectView, false)
                holder.setGone(R.id.loadingMask, true)
                holder.setGone(R.id.downloadMark, false)
                holder.setGone(R.id.loadingPb, true)
            }
            else -> {

            }
        }
    }
}
