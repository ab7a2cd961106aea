/*
 * Shows one Facebook Audience Network native banner ad, with icon, title, sponsored label and call
 * to action, in a strip the full screen width and 60dp tall. loadAd shows a pending or cached ad
 * from FbAdsCacheManager first, then requests a fresh NativeAd. Its listener inflates the result,
 * caches it under its placement ID and marks it pending while the view is off-window. inflateAd
 * rebuilds the layout on every call, and destroy releases the last requested ad. The view stays
 * GONE until an ad is inflated.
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

class FbNativeBannerUnifiedView @JvmOverloads

constructor(
    private val ctx: Context,
    private val adId: String? = null,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(ctx, attrs, defStyle),
    AdLoader2 {

    private var nativeAd: NativeAd? = null
    private var nativeAdMedia: MediaView? = null
    private var adView: NativeAdLayout? = null
    private var attachToWindow = false


    init {
        // A fixed size is set here rather than WRAP_CONTENT: the screen width by 60dp converted to
        // pixels through DisplayUtils.
        layoutParams = ViewGroup.LayoutParams(
            DisplayUtils.getScreenWidth(),
            DisplayUtils.dp2px(60f)
        )
        visibility = View.GONE
    }


    // Clears the old media view, registrations and children before inflating the banner layout
    // again, so each call leaves exactly one ad layout. A null ad hides the view and keeps the old
    // children.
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
        adView = inflate(
            ctx,
            R.layout.ad_fb_native_banner_unified, null
        ) as NativeAdLayout
        addView(adView)
        val adChoicesContainer = adView?.findViewById<LinearLayout?>(R.id.ad_choices_container)
        val adOptionsView = AdOptionsView(context, nativeAd, adView)
        adChoicesContainer?.removeAllViews()
        adChoicesContainer?.addView(adOptionsView, 0)
        // The icon must be a MediaView because registerViewForInteraction below takes it as the
        // ad's icon view.
        val nativeAdIcon = adView!!.findViewById<View?>(R.id.native_ad_icon) as MediaView
        val nativeAdTitle = adView!!.findViewById<TextView>(R.id.native_ad_title)!!
        val nativeAdSponsoredLabel = adView!!.findViewById<TextView>(R.id.native_ad_sponsoredLabel)!!
        val nativeAdCallToAction =
            adView!!.findViewById<TextView>(R.id.native_ad_call_to_action)!!
        nativeAdTitle.text = nativeAd.advertiserName
        nativeAdSponsoredLabel.text = nativeAd.sponsoredTranslation
        // INVISIBLE keeps the button's space when the ad has no call to action, so the title and
        // label do not reflow.
        nativeAdCallToAction.visibility =
            if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        nativeAdCallToAction.text = nativeAd.adCallToAction
        val clickableViews: MutableList<View?> = java.util.ArrayList()
        clickableViews.add(nativeAdTitle)
        clickableViews.add(nativeAdSponsoredLabel)
        clickableViews.add(nativeAdCallToAction)
        clickableViews.add(nativeAdIcon)
        // 注册可点击的视图
        nativeAd.registerViewForInteraction(adView, nativeAdIcon, clickableViews)
        visibility = View.VISIBLE
        val clickOptView =
            adView!!.findViewById<GpClickInterceptOptLayout?>(R.id.clickOptView)
        if (clickOptView != null) {
            // Clicks on the children of clickOptView are blocked while MediationUtil.isAdEnabled()
            // returns false.
            clickOptView.childClickDisable(!MediationUtil.isAdEnabled())
        }
        // Logs this view's adId, which may differ from the placement of the ad passed in, for
        // example one taken from the cache.
        AdLogDelegate.instance.onEvent(TAG, "NativeBanner inflateAd---ad--$adId")
    }

    // Does nothing unless a cached ad exists and a layout has already been inflated; a null adId
    // hides the view.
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
        AdLogDelegate.instance.onEvent(TAG, "NativeBanner showCacheAd---ad--$adId")
    }


    // Releases the ad from the latest loadAd request held in the field, not any ad shown only from
    // the cache.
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
        // A null adId returns without touching visibility, so the view keeps whatever state it
        // already has, GONE from init if nothing was shown.
        if (adId == null) {
            return
        }
        AdStatistics.reportAdRequest(adId)
        // An ad that loaded while the view was off-window is shown here before the new request
        // completes.
        val pendingAd: NativeAd? = FbAdsCacheManager.pollPendingShowAd(adId!!)
        if (pendingAd != null) {
            inflateAd(pendingAd)
        } else {
            val nativeAd = FbAdsCacheManager.getNativeAdOrRandom(adId!!)
            if (nativeAd != null && adView != null) {
                inflateAd(nativeAd)
                AdLogDelegate.instance.onEvent(TAG, "NativeBanner showCacheAd---ad--$adId")
            }
        }
        // Replacing the field makes earlier requests stale, and onAdLoaded drops their callbacks
        // by comparing against it.
        nativeAd = NativeAd(context, adId)
        val nativeAdListener: FbNativeAdListener = object : FbNativeAdListener() {

            override fun onAdClicked(ad: Ad?) {
                super.onAdClicked(ad)
            }

            override fun onError(ad: Ad?, adError: AdError?) {
                super.onError(ad, adError)
                AdLogDelegate.instance.onEvent(
                    "FbNativeAdListener",
                    "NativeBanner onError---ad--" + ad?.placementId + "---errorMSg---" + adError?.errorMessage
                )
                // The view is hidden, then made visible again through inflateAd if showCacheAd
                // finds a cached ad and an existing layout. Otherwise status -925 is recorded.
                visibility = View.GONE
                if (FbAdsCacheManager.getNativeAdOrRandom(adId!!) != null) {
                    showCacheAd(adId)
                } else {
                    FbAdsCacheManager.setLoadStatus(adId!!, -925)
                }
            }

            override fun onAdLoaded(ad: Ad?) {
                super.onAdLoaded(ad)
                if (nativeAd == null || nativeAd != ad) {
                    visibility = View.GONE
                    return
                }
                // An invalidated ad only hides the view; unlike onError, there is no cache
                // fallback here.
                if (nativeAd!!.isAdInvalidated) {
                    visibility = View.GONE
                    return
                }
                inflateAd(nativeAd)
                // The ad is cached under its own placement ID, while the pending entry and load
                // status use this view's adId.
                if (ad?.placementId != null) {
                    FbAdsCacheManager.putNativeAd(ad.placementId, nativeAd!!)
                }
                // Since inflateAd has just set adView, this parks the ad as pending whenever the
                // view is off-window, for the next loadAd to poll.
                if (adView == null || !attachToWindow) {
                    FbAdsCacheManager.putPendingShowAd(adId!!, nativeAd!!)
                }
                if (ad != null) {
                    FbAdsCacheManager.setLoadStatus(adId!!, 925)
                }
                AdLogDelegate.instance.onEvent(
                    "FbNativeAdListener",
                    "NativeBanner onAdLoaded---ad--" + ad?.placementId
                )
            }

            override fun onLoggingImpression(ad: Ad?) {
                super.onLoggingImpression(ad)
            }
        }
        // 请求广告
        nativeAd?.let {
            // No media cache flag is set, so the SDK's default media caching applies.
            it.loadAd(it.buildLoadAdConfig().withAdListener(nativeAdListener).build())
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

    // The banner is built by inflateAd, so this AdLoader2 hook returns no separate view.
    override fun createAdView(context: Context, width: Int, height: Int, adId: String): View? {
        return null
    }

    companion object {
        const val TAG = "FbNativeBannerUnifiedView"
    }
}
