/*
 * Shows one Facebook Audience Network native ad in a feed-style layout with media, icon, title and
 * call to action. loadAd first shows a pending or cached ad from FbAdsCacheManager, then starts a
 * fresh NativeAd request. That request's listener inflates the result, writes it to the cache and
 * marks it pending when the view is off-window. inflateAd rebuilds the child layout from scratch
 * on each call, and destroy releases the media view and the most recently requested ad. The view
 * starts GONE and becomes VISIBLE only once an ad is inflated.
 */
package com.dralavo.overseaads.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdOptionsView
import com.facebook.ads.MediaView
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdBase
import com.facebook.ads.NativeAdLayout
import com.dralavo.ad.loader.AdLoader2
import com.dralavo.ad.statistic.AdStatistics
import com.dralavo.overseaads.AdLogDelegate
import com.dralavo.overseaads.R
import com.dralavo.overseaads.statistic.FbNativeAdListener
import com.dralavo.overseaads.util.FbAdsCacheManager
import com.dralavo.overseaads.util.MediationUtil

class FbFlowNativeUnifiedView(
    private val ctx: Context,
    attrs: AttributeSet?,
    defStyle: Int,
    private val adId: String?
) : FrameLayout(ctx, attrs, defStyle),
    AdLoader2 {

    /**
     * Delegates with a null adId, so calling loadAd on a view built this way only hides it.
     */
    constructor(ctx: Context) : this(ctx, -1, -1, null)

    constructor(
        ctx: Context,
        mediaViewWidthPx: Int = -1,
        mediaViewHeightPx: Int = -1,
        adId: String?
    ) : this(ctx, null, mediaViewWidthPx, mediaViewHeightPx, adId)

    constructor(
        ctx: Context,
        attrs: AttributeSet?,
        mediaViewWidthPx: Int,
        mediaViewHeightPx: Int,
        adId: String?
    ) : this(ctx, attrs, 0, adId) {
        // This body runs after the primary constructor's property initializers, so the -1 defaults
        // on these fields are replaced here by the passed sizes.
        this.mediaViewWidthPx = mediaViewWidthPx
        this.mediaViewHeightPx = mediaViewHeightPx
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        visibility = View.GONE
    }

    private var nativeAd: NativeAd? = null
    private var nativeAdMedia: MediaView? = null
    private var adView: NativeAdLayout? = null
    /**
     * Set on attach and cleared on detach; onAdLoaded reads it to decide whether a freshly loaded
     * ad must also be parked as pending.
     */
    private var attachToWindow = false

    private var mediaViewWidthPx = -1
    private var mediaViewHeightPx = -1


    /**
     * Rebuilds the whole layout for the given ad. It destroys the old media view, unregisters the
     * ad from earlier views, removes all children and inflates the layout again, so repeated calls
     * with cached ads never stack views. A null ad hides the view and leaves the old children in
     * place.
     */
    fun inflateAd(nativeAd: NativeAd?) {
        if (nativeAd == null) {
            visibility = View.GONE
            return
        }
        if (nativeAdMedia != null) {
            nativeAdMedia!!.destroy()
        }
        nativeAd.unregisterView()
        removeAllViews()
        adView =
            inflate(ctx, R.layout.ad_fb_flow_native_unified, null) as NativeAdLayout
        addView(adView)
        val adChoicesContainer = adView?.findViewById<LinearLayout?>(R.id.ad_choices_container)
        val adOptionsView = AdOptionsView(context, nativeAd, adView)
        adChoicesContainer?.removeAllViews()
        // Index 0 places the AdChoices control first in its container, after any earlier one has
        // been cleared.
        adChoicesContainer?.addView(adOptionsView, 0)
        val nativeAdIcon = adView!!.findViewById<View?>(R.id.native_ad_icon) as MediaView
        val nativeAdTitle = adView!!.findViewById<TextView>(R.id.native_ad_title)!!
        nativeAdMedia = adView!!.findViewById<MediaView?>(R.id.native_ad_media)
        val nativeAdCallToAction =
            adView!!.findViewById<TextView>(R.id.native_ad_call_to_action)!!

        nativeAdTitle.text = nativeAd.advertiserName
        nativeAdCallToAction.visibility =
            if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        nativeAdCallToAction.text = nativeAd.adCallToAction
        val clickableViews: MutableList<View?> = java.util.ArrayList()
        clickableViews.add(nativeAdTitle)
        clickableViews.add(nativeAdCallToAction)
        if (null != nativeAdMedia) {
            clickableViews.add(nativeAdMedia)
        }
        clickableViews.add(nativeAdIcon)
        // 注册可点击的视图
        nativeAd.registerViewForInteraction(
            adView, nativeAdMedia, nativeAdIcon, clickableViews
        )
        visibility = View.VISIBLE
        val adMediaArea =
            adView!!.findViewById<GpClickInterceptOptLayout?>(R.id.adMediaArea)
        if (adMediaArea != null) {
            // Child clicks inside the media area are blocked whenever MediationUtil.isAdEnabled()
            // returns false.
            adMediaArea.childClickDisable(!MediationUtil.isAdEnabled())
        }
        AdLogDelegate.instance.onEvent(TAG, "FlowNative inflateAd---ad--" + nativeAd.placementId)
    }

    /**
     * Swaps in a cached ad only when a layout has already been inflated. While adView is still
     * null it returns without changing anything, and a null adId hides the view.
     */
    fun showCacheAd(adId: String?) {
        if (adId == null) {
            visibility = View.GONE
            return
        }
        val nativeAd = FbAdsCacheManager.getNativeAdOrRandom(adId)
        if (nativeAd == null || adView == null) {
            return
        }
        inflateAd(nativeAd)
        AdLogDelegate.instance.onEvent(TAG, "DialogNative showCacheAd adId:$adId")
    }


    /**
     * Releases the nativeAd field, which holds the ad from the latest loadAd request and not
     * necessarily the one last shown from the cache.
     */
    override fun destroy() {
        if (nativeAdMedia != null) {
            nativeAdMedia!!.destroy()
        }
        if (nativeAd != null) {
            nativeAd!!.unregisterView()
        }
        if (nativeAd != null) {
            nativeAd!!.destroy()
        }
    }

    /**
     * 加载广告
     */
    override fun loadAd() {
        if (adId == null) {
            visibility = View.GONE
            return
        }
        AdStatistics.reportAdRequest(adId)
        // A pending ad is one that loaded while the view was off-window. Polling it here shows it
        // at once, before the new request below completes.
        val pendingAd: NativeAd? = FbAdsCacheManager.pollPendingShowAd(adId!!)
        if (pendingAd != null) {
            inflateAd(pendingAd)
        } else {
            val nativeAd = FbAdsCacheManager.getNativeAdOrRandom(adId!!)
            // The cached fallback needs adView already set. On a view that has never inflated
            // anything, only a pending ad can appear before the network result.
            if (nativeAd != null && adView != null) {
                inflateAd(nativeAd)
                AdLogDelegate.instance.onEvent(TAG, "FlowNative showCacheAd---ad--$adId")
            }
        }
        // Replacing the field makes any earlier request stale, and onAdLoaded compares against it
        // to discard their callbacks.
        nativeAd = NativeAd(context, adId)
        val nativeAdListener: FbNativeAdListener = object : FbNativeAdListener() {

            override fun onAdClicked(ad: Ad?) {
                super.onAdClicked(ad)
            }

            override fun onError(ad: Ad?, adError: AdError?) {
                super.onError(ad, adError)
                AdLogDelegate.instance.onEvent(
                    "FbNativeAdListener",
                    "FlowNative onError---ad--" + ad?.placementId + "---errorMSg---" + adError?.errorMessage
                )
                // The view is hidden first. showCacheAd makes it visible again through inflateAd
                // if a cached ad exists and a layout is present. Status -925 is recorded only when
                // nothing is cached.
                visibility = View.GONE
                if (FbAdsCacheManager.getNativeAdOrRandom(adId!!) != null) {
                    showCacheAd(adId)
                } else {
                    FbAdsCacheManager.setLoadStatus(adId!!, -925)
                }
            }

            override fun onAdLoaded(ad: Ad?) {
                super.onAdLoaded(ad)
                // A callback for any ad other than the current request hides the view and is
                // dropped.
                if (null == nativeAd || nativeAd != ad) {
                    visibility = View.GONE
                    return
                }
                // An invalidated ad is neither shown nor cached. The view falls back to a cached
                // ad when showCacheAd's conditions allow.
                if (nativeAd!!.isAdInvalidated) {
                    visibility = View.GONE
                    if (FbAdsCacheManager.getNativeAdOrRandom(adId!!) != null) {
                        showCacheAd(adId)
                    }
                    return
                }
                inflateAd(nativeAd)
                FbAdsCacheManager.putNativeAd(adId!!, nativeAd!!)
                // inflateAd has just set adView, so in practice this parks the ad whenever the
                // view is off-window, and the next loadAd shows it through pollPendingShowAd.
                if (adView == null || !attachToWindow) {
                    FbAdsCacheManager.putPendingShowAd(adId!!, nativeAd!!)
                }
                if (nativeAd != null) {
                    FbAdsCacheManager.setLoadStatus(adId!!, 925)
                }
                AdLogDelegate.instance.onEvent(
                    "FbNativeAdListener",
                    "FlowNative onAdLoaded---ad--" + ad?.placementId
                )
            }

            override fun onLoggingImpression(ad: Ad?) {
                super.onLoggingImpression(ad)
            }
        }
        // 请求广告
        nativeAd?.let {
            // MediaCacheFlag.ALL asks the SDK to cache all of the ad's media as part of the load.
            it.loadAd(it.buildLoadAdConfig().withAdListener(nativeAdListener)
                .withMediaCacheFlag(NativeAdBase.MediaCacheFlag.ALL)
                .build())
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        attachToWindow = true
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        attachToWindow = false
    }
    override fun pause() {
    }

    override fun resume() {
    }

    /**
     * Content is built by inflateAd, so this AdLoader2 hook returns no view.
     */
    override fun createAdView(context: Context, width: Int, height: Int, adId: String): View? {
        return null
    }

    companion object {
        const val TAG = "FbFlowNativeUnifiedView"
    }
}
