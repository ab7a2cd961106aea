/*
 * Shows a Facebook Audience Network native ad in a dialog-style FrameLayout, falling back to ads
 * held by FbAdsCacheManager. loadAd first fills the view from a pending or cached ad, then starts
 * a fresh NativeAd request. Its listener inflates and caches the loaded ad and parks it as pending
 * when the view is off-window; errors hide the view and retry from the cache. inflateAd rebuilds
 * the whole layout on every call, and setupMediaLayout sizes the media area from the pixel sizes
 * given at construction.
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
import com.facebook.ads.NativeAdLayout
import com.dralavo.ad.loader.AdLoader2
import com.dralavo.ad.statistic.AdStatistics
import com.dralavo.overseaads.AdLogDelegate
import com.dralavo.overseaads.R
import com.dralavo.overseaads.statistic.FbNativeAdListener
import com.dralavo.overseaads.util.DisplayUtils
import com.dralavo.overseaads.util.FbAdsCacheManager
import com.dralavo.overseaads.util.MediationUtil

/**
 * 原生广告
 */
class FbDialogNativeUnifiedView : FrameLayout, AdLoader2 {

    companion object {
        const val TAG = "FbDialogNativeUnifiedView"
    }

    /**
     * Ad of the latest loadAd; onAdLoaded ignores callbacks for any other ad, and destroy releases
     * this one.
     */
    private var nativeAd: NativeAd? = null
    private var adView: NativeAdLayout? = null
    private var nativeAdMedia: MediaView? = null
    private var attachToWindow: Boolean = false

    private val adId: String?
    private var mediaViewWidthPx: Int = 0
    private var mediaViewHeightPx: Int = 0

    constructor(context: Context) : this(context, 0, 0, null)

    /**
     * @param context
     * @param mediaViewWidthPx 图片宽，px
     * @param mediaViewHeightPx 图片高，px
     */
    constructor(context: Context, mediaViewWidthPx: Int = -1, mediaViewHeightPx: Int = -1, adId: String?) : this(context, null, mediaViewWidthPx, mediaViewHeightPx, adId)

    /**
     * @param context
     * @param attrs
     * @param mediaViewWidthPx 图片宽，px
     * @param mediaViewHeightPx 图片高，px
     */
    constructor(context: Context, attrs: AttributeSet?, mediaViewWidthPx: Int, mediaViewHeightPx: Int, adId: String?) : this(context, attrs, 0, adId) {
        // Overrides the MATCH_PARENT defaults set by the delegated constructor; through the
        // one-argument constructor both become 0, which setupMediaLayout treats like any
        // non-positive size.
        this.mediaViewWidthPx = mediaViewWidthPx
        this.mediaViewHeightPx = mediaViewHeightPx
        val layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        this.layoutParams = layoutParams
        visibility = View.GONE
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, adId: String?) : super(context, attrs, defStyleAttr) {
        this.adId = adId
        mediaViewWidthPx = ViewGroup.LayoutParams.MATCH_PARENT
        mediaViewHeightPx = ViewGroup.LayoutParams.MATCH_PARENT
    }

    /**
     * Tears down and rebuilds the entire ad layout for the given ad and registers it for clicks,
     * but does not store the ad in nativeAd. Every id looked up with !! must exist in
     * ad_fb_dialog_native_unified, or this throws.
     */
    fun inflateAd(nativeAd: NativeAd?) {
        if (nativeAd == null) {
            visibility = View.GONE
            return
        }

        // Clean up memory first
        nativeAdMedia?.destroy()

        // unregister native ad
        nativeAd.unregisterView()

        // inflate view
        removeAllViews()
        adView = inflate(context, R.layout.ad_fb_dialog_native_unified, null) as NativeAdLayout
        setupMediaLayout()
        addView(adView)
        val linearLayout = adView?.findViewById<LinearLayout>(R.id.ad_choices_container)
        val adOptionsView = AdOptionsView(context, nativeAd, adView)

        linearLayout?.removeAllViews()
        linearLayout?.addView(adOptionsView, 0)

        // Set the Text.
        val nativeAdIcon: MediaView = adView!!.findViewById<MediaView>(R.id.native_ad_icon)!!
        val nativeAdTitle = adView!!.findViewById<TextView>(R.id.native_ad_title)!!
        nativeAdMedia = adView!!.findViewById(R.id.native_ad_media)
        val nativeAdBody = adView!!.findViewById<TextView>(R.id.native_ad_body)!!
        val sponsoredLabel = adView!!.findViewById<TextView>(R.id.native_ad_sponsored_label)!!
        val nativeAdCallToAction = adView!!.findViewById<TextView>(R.id.native_ad_call_to_action)!!
        nativeAdTitle.text = nativeAd.advertiserName
        nativeAdBody.text = nativeAd.adBodyText
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift for
        // ads without a call to action.
        nativeAdCallToAction.visibility = if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        nativeAdCallToAction.text = nativeAd.adCallToAction
        sponsoredLabel.text = nativeAd.sponsoredTranslation
        val clickableViews: MutableList<View> = arrayListOf()
        clickableViews.add(nativeAdTitle)
        clickableViews.add(nativeAdCallToAction)
        clickableViews.add(nativeAdBody)
        clickableViews.add(sponsoredLabel)
        nativeAdMedia?.let { clickableViews.add(it) }
        clickableViews.add(nativeAdIcon)
        // The media and icon views are also in clickableViews, so taps on them count as ad clicks.
        nativeAd.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews)
        visibility = View.VISIBLE
        val mediaAreaFlWrapper = adView!!.findViewById<GpClickInterceptOptLayout>(R.id.mediaAreaFlWrapper)
        // Child clicks in the media wrapper are disabled when MediationUtil reports ads as not
        // enabled.
        mediaAreaFlWrapper?.childClickDisable(!MediationUtil.isAdEnabled())
        AdLogDelegate.instance.onEvent(TAG, "DialogNative inflateAd adId:" + nativeAd.placementId)
    }

    /**
     * 指定广告布局与媒体区域的尺寸
     */
    fun setupMediaLayout() {
        val lp = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        adView?.layoutParams = lp
        val mediaAreaFl = adView?.findViewById<FrameLayout>(R.id.mediaAreaFl)
        // Non-positive sizes, including MATCH_PARENT (-1), fall back: width to WRAP_CONTENT and
        // height to 100dp. For example, 320x180 px stays 320x180, while 0x0 gives WRAP_CONTENT by
        // DisplayUtils.dp2px(100f); either way the area gets an 8dp top margin.
        val widthPx = if (mediaViewWidthPx > 0) mediaViewWidthPx else ViewGroup.LayoutParams.WRAP_CONTENT
        val heightPx = if (mediaViewHeightPx > 0) mediaViewHeightPx else DisplayUtils.dp2px(100f)
        var layoutParams = LinearLayout.LayoutParams(widthPx, heightPx)
        layoutParams.topMargin = DisplayUtils.dp2px(8f)
        mediaAreaFl?.layoutParams = layoutParams
    }

    fun showCacheAd(adId: String?) {
        if (adId == null) {
            this.visibility = View.GONE
            return
        }
        val cachedAd = FbAdsCacheManager.getNativeAdOrRandom(adId)
        val layout = adView

        // Returns quietly when there is no cached ad or no inflated layout yet, so before the
        // first inflateAd this leaves the view as it was.
        if (cachedAd == null || layout == null) {
            return
        }
        this.inflateAd(cachedAd)
        AdLogDelegate.instance.onEvent(TAG, "DialogNative showCacheAd adId:$adId")
    }


    /**
     * Releases the media view and the ad in nativeAd; ads shown through the cache or pending paths
     * are not touched here.
     */
    override fun destroy() {
        nativeAdMedia?.destroy()
        nativeAd?.unregisterView()
        nativeAd?.destroy()
    }

    override fun loadAd() {
        val adId = adId
        if (adId == null) {
            this.visibility = View.GONE
            return
        }
        AdStatistics.reportAdRequest(adId)
        // A pending ad is one that a previous load finished while the view was off-window; it
        // takes priority over the cache.
        val pendingAd = FbAdsCacheManager.pollPendingShowAd(this.adId)
        if (pendingAd != null) {
            inflateAd(pendingAd)
        } else {
            showCacheAd(this.adId)
            AdLogDelegate.instance.onEvent(TAG, "DialogNative showCacheAd adId:" + this.adId)
        }

        // A new request starts even when a pending or cached ad was just shown, and it replaces
        // nativeAd.
        nativeAd = NativeAd(context, this.adId)
        val adListener = object : FbNativeAdListener() {

            override fun onLoggingImpression(ad: Ad?) {
                super.onLoggingImpression(ad)
            }

            override fun onAdClicked(ad: Ad?) {
                super.onAdClicked(ad)
            }

            override fun onError(ad: Ad?, adError: AdError?) {
                super.onError(ad, adError)
                visibility = View.GONE
                AdLogDelegate.instance.onEvent("FbNativeAdListener", "DialogNative onError---ad--" + ad?.placementId + "---errorMSg---" + adError?.errorMessage)
                val cacheManager = FbAdsCacheManager
                // The view hides first, then shows a cached ad for adId if one exists and a layout
                // is present; otherwise it records -925 as the load status, the negative of the
                // value onAdLoaded records.
                if (cacheManager.getNativeAdOrRandom(this@FbDialogNativeUnifiedView.adId) != null) {
                    showCacheAd(this@FbDialogNativeUnifiedView.adId)
                } else {
                    cacheManager.setLoadStatus(this@FbDialogNativeUnifiedView.adId, -925)
                }
            }

            override fun onAdLoaded(ad: Ad?) {
                super.onAdLoaded(ad)
                // Drops callbacks for any ad other than the current nativeAd, such as one from a
                // request replaced by a later loadAd.
                if (nativeAd == null || nativeAd != ad) {
                    visibility = View.GONE
                    return
                }
                if (nativeAd!!.isAdInvalidated) {
                    visibility = View.GONE
                    return
                }
                inflateAd(nativeAd!!)
                // Keyed by the ad's placementId, while the pending entry and load status below are
                // keyed by this view's adId.
                ad?.let {
                    it.placementId?.let { adId ->
                        FbAdsCacheManager.putNativeAd(adId, nativeAd!!)
                    }
                }
                // inflateAd has just set adView, so this depends on attachToWindow: an ad loaded
                // while the view is detached is also parked for the next loadAd to poll.
                if (adView == null || !attachToWindow) {
                    FbAdsCacheManager.putPendingShowAd(this@FbDialogNativeUnifiedView.adId, nativeAd!!)
                }
                ad?.let {
                    FbAdsCacheManager.setLoadStatus(this@FbDialogNativeUnifiedView.adId, 925)
                }
                AdLogDelegate.instance.onEvent("FbNativeAdListener", "DialogNative onAdLoaded---ad--" + ad?.placementId)
            }

        }
        nativeAd?.let { it.loadAd(it.buildLoadAdConfig().withAdListener(adListener).build()) }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        attachToWindow = true
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        attachToWindow = false
    }

    override fun resume() {

    }

    override fun pause() {

    }

    override fun createAdView(context: Context, width: Int, height: Int, adId: String): View? {
        return null;
    }

}
