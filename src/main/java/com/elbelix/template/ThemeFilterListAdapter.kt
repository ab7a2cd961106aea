/*
 * Binds material items into grid cells showing a thumbnail, a name, a selection mark and a
 * download overlay, on top of BaseQuickAdapter. onBindViewHolder stores the payload list on the
 * ExtendViewHolder before the superclass calls convert. With no payloads, convert does a full bind
 * of the cell. Payload maps keyed by PAYLOAD_EVENT and PAYLOAD_PARAM update only the selection
 * mark or the progress overlay. Each constructed adapter replaces the companion's instance.
 */
package com.elbelix.template

import android.net.Uri
import android.view.View
import base.common.util.ContextUtil
import com.bi.baseapi.service.image.IImageService
import com.bi.basesdk.pojo.MaterialItem
import com.bi.basesdk.pojo.MultSelectConfig
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.loadmore.LoadMoreView
import com.elbelix.template.R
import com.template.util.image.XuanCornerImageView
import mt.service.billing.IBillingProxyService
import tv.athena.core.axis.Axis
import util.log.api.core.Logger

class ThemeFilterListAdapter(list: List<MaterialItem>)
    : BaseQuickAdapter<MaterialItem, ThemeFilterListAdapter.ExtendViewHolder>(R.layout.filter_list_item, list) {

    init {
        instance = this
    }

    override fun loadMoreFail() {
        // With no load-more row there is no footer state to reset or redraw.
        if (getLoadMoreViewCount() == 0) {
            return
        }
        // Resets the private load-more state of BaseQuickAdapter via reflection
        try {
            // The names must match BaseQuickAdapter's private fields; if they do not, the
            // exception is logged and only the redraw below runs.
            val mLoadingField = ThemeFilterListAdapter::class.java.superclass!!.getDeclaredField("mLoading")
            mLoadingField.isAccessible = true
            mLoadingField.set(this, false)
            val mLoadMoreViewField = ThemeFilterListAdapter::class.java.superclass!!.getDeclaredField("mLoadMoreView")
            mLoadMoreViewField.isAccessible = true
            val mLoadMoreView = mLoadMoreViewField.get(this)
            if (mLoadMoreView is LoadMoreView) {
                mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_FAIL)
            }
        } catch (e: Exception) {
            Logger.error(TAG, "loadMoreFail", e)
        }

        // Only the footer row is redrawn, and only while the adapter's context is still valid.
        if (mContext != null && ContextUtil.isValid(mContext!!)) {
            notifyItemChanged(loadMoreViewPosition)
        }
    }

    override fun convert(helper: ExtendViewHolder, item: MaterialItem?) {
        Logger.info("FilterListAdapter", "convert")
        // A non-empty payload list means a partial update, so the thumbnail and text are left as
        // they are.
        if (helper.payloads?.isNotEmpty() == true) {
            helper.payloads?.forEach {
                // Every payload must be a Map; the event picks the update, and the param must be a
                // Boolean for selection or an Int for progress.
                val map = it as Map<*, *>
                val event = map[PAYLOAD_EVENT]
                val param = map[PAYLOAD_PARAM]
                when {
                    event == "selection" -> {
                        helper.setVisible(R.id.selected_view, param as Boolean)
                    }
                    event == "progress" -> {
                        val progress = param as Int
                        val progressView = helper.getView<View>(R.id.progress_view)
                        if (progress < 100) {
                            Logger.info("FilterListAdapter", "updating progress $param")
                            val thumbnail = helper.getView<XuanCornerImageView>(R.id.thumbnail)
                            progressView?.visibility = View.VISIBLE
                            val params = progressView.layoutParams
                            val measuredHeight = thumbnail.height
                            // The overlay covers the part not yet downloaded: with a 200 px
                            // thumbnail at 30, the height is 200 * 70 / 100 = 140 px. At 100 or
                            // more, the overlay and the download icon are hidden.
                            params.height = measuredHeight * (100 - progress) / 100
                            progressView.layoutParams = params
                            Logger.info("FilterListAdapter", "progress view height ${params.height}")
                        } else {
                            helper.setVisible(R.id.download_imageview, false)
                            progressView.visibility = View.INVISIBLE
                        }
                    }
                }
            }
        } else {
            val imageView = helper.getView<XuanCornerImageView>(R.id.thumbnail)
            val thumbUrl = item?.imgUrl()
            if (thumbUrl != null) {
                // URLs starting with http, https included, load through the image service at a
                // size taken from the view height; any other string is parsed as a URI.
                if (thumbUrl.startsWith("http") && imageView != null) {
                    val imageService: IImageService? = Axis.getService(IImageService::class.java)
                    imageService?.universalLoadUrl(
                        item!!.getMultPreImg(MultSelectConfig(imageView.height)),
                        imageView,
                        R.drawable.music_album_material_default_img,
                        -1)
                } else {
                    // Setting null first makes ImageView load again even when the URI is
                    // unchanged.
                    imageView?.setImageURI(null)
                    imageView?.setImageURI(Uri.parse(item!!.imgUrl()))
                }
            }

            helper.setVisible(R.id.pro_view, false)
            helper.setText(R.id.filter_name_tv, item?.biName)

            val progressView = helper.getView<View>(R.id.progress_view)
            // The full bind needs a non-null item from here on.
            if (item?.isDownloaded()!!) {
                helper.setVisible(R.id.download_imageview, false)
                progressView?.visibility = View.INVISIBLE
            } else {
                helper.setVisible(R.id.download_imageview, true)
                // The overlay is made visible only from progress 1 upward, but its height is
                // always set with the same formula as the payload update.
                if (item!!.progress >= 1) {
                    if (progressView != null) {
                        progressView.visibility = View.VISIBLE
                    }
                }
                progressView?.layoutParams?.height =
                    imageView!!.height * (100 - item!!.progress) / 100
            }
            helper.setVisible(R.id.selected_view, item!!.selected)

            // The map holds the item id, a pay flag, the type "theme", optional strategy and
            // dispatch values, and the purchase state when the billing service is available.
            val pram = HashMap<String, String>()
            pram.put("key1", item.biId)
            pram.put("key2", if (item.needPay()) "1" else "0")
            pram.put("key3", "theme")
            item.blStrategy?.let {
                pram.put("key4", it)
            }
            item.dispatchId?.let {
                pram.put("key6", it)
            }
            item.strategy?.let {
                pram.put("key7", it)
            }
            val service = Axis.getService(IBillingProxyService::class.java)
            service?.let {
                pram.put("key5", if (it.isPurchased()) "1" else "0")
            }
        }
    }

    override fun onBindViewHolder(holder: ExtendViewHolder, position: Int, payloads: MutableList<Any>) {
        // The payloads are stored before super runs so that convert sees them; an empty list leads
        // to a full bind.
        holder.payloads = payloads
        super.onBindViewHolder(holder, position)
    }

    class ExtendViewHolder(val view: View): BaseViewHolder(view) {
        /**
         * Null or empty means convert does a full bind.
         */
        var payloads: List<Any>? = null
    }

    companion object {
        /**
         * These are the map keys that convert reads from each payload.
         */
        const val PAYLOAD_EVENT = "PAYLOAD_EVENT"
        const val PAYLOAD_PARAM = "PAYLOAD_PARAM"

        private const val TAG = "FilterListAdapter"

        /** The adapter last built, which setMaterials refills once the list is shown. */
        var instance: ThemeFilterListAdapter? = null
    }
}
