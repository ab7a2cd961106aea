/*
 * Shows a native banner ad in a frame that starts hidden and is sized to the screen width by 60
 * dp. loadAd inflates a fresh NativeAdView and fills it right away from a pending or cached ad
 * held by AdsCacheManager, then starts a Google Mobile Ads request. When that request returns an
 * ad, the ad repopulates the same view and replaces the cache entry. If the request fails, another
 * cached ad is shown or the frame is hidden again. populateAdView binds the ad's assets to the
 * layout's child views and styles them by whether MediationUtil allows the ad's source, while the
 * window attach flag decides whether a newly loaded ad is also queued for a later show.
 */
package com.dralavo.overseaads.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.dralavo.ad.loader.AdLoader2
import com.dralavo.ad.statistic.AdStatistics
import com.dralavo.overseaads.AdLogDelegate
import com.dralavo.overseaads.R
import com.dralavo.overseaads.statistic.AdMobAdListener
import com.dralavo.overseaads.util.AdTipViewFactory
import com.dralavo.overseaads.util.AdsCacheManager
import com.dralavo.overseaads.util.DisplayUtils
import com.dralavo.overseaads.util.MediationUtil

/**
 * The secondary constructors require a non-null adId, but the primary one accepts null, and then
 * loadAd does nothing.
 */
class GpNativeBannerUnifiedView(
    context: Context, private val adId: String?, attrs: AttributeSet?, defStyleAttr: Int
) : FrameLayout(context, attrs, defStyleAttr), AdLoader2 {

    companion object {
        private const val TAG = "GpNativeBannerUnifiedView"
        private val ADMOB_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000"
    }

    private val ctx: Context = context
    private var attachToWindow = false   //所在Activity是否处于可用状态
    /**
     * Replaced on every loadAd call, and the loader callbacks use whichever instance is current
     * when they fire.
     */
    private var adView: NativeAdView? = null
    /**
     * Created in loadAd but added to the frame only when the SDK reports an impression.
     */
    private var tipView: View? = null
    private var currentNativeAd: NativeAd? = null

    constructor(context: Context, adId: String) : this(context, adId, null)

    constructor(context: Context, adId: String, attrs: AttributeSet?) : this(context, adId, attrs, 0)

    init {
        // Layout params are set here so the frame has a fixed full-width, 60 dp size before any
        // parent lays it out.
        layoutParams = ViewGroup.LayoutParams(DisplayUtils.getScreenWidth(), DisplayUtils.dp2px(60f))
        // Stays hidden until some ad has been populated into adView.
        visibility = View.GONE
        tipView?.visibility = View.GONE
    }

    /**
     * Populates a [NativeAdView] object with data from a given [NativeAd].
     *
     * @param nativeAd the object containing the ad's assets
     * @param adView          the view to be populated
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    fun populateAdView(nativeAd: NativeAd, adView: NativeAdView) {
        // detach the ad view from a previous parent
        try {
            // A view can have only one parent, so removing it from a different parent first keeps
            // the later addView from throwing; a parent equal to this frame is left alone.
            val adViewParent = adView.parent
            if (adViewParent != null && adViewParent != this) {
                if (adViewParent is ViewGroup) {
                    AdLogDelegate.instance.onEvent(TAG, "adView.parent this false ${GpNativeBannerUnifiedView::class.java.name}")
                    adViewParent.removeView(adView)
                }
            }
        } catch (e: Exception) {
            AdLogDelegate.instance.onEvent(TAG, "populateUnifiedNativeAdView error $e")
        }
        currentNativeAd = nativeAd

        // Set other ad assets.
        adView.headlineView = adView.findViewById(R.id.ad_headline)
        // Asset views are registered on the NativeAdView before setNativeAd is called at the end,
        // so the SDK knows which views show which assets.
        adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
        adView.iconView = adView.findViewById(R.id.ad_app_icon)
        adView.starRatingView = adView.findViewById(R.id.ad_stars)
        adView.advertiserView = adView.findViewById(R.id.ad_advertiser)

        (adView.headlineView as TextView).text = nativeAd.headline

        // Missing text or rating assets become INVISIBLE and keep their space, while a missing
        // icon becomes GONE so the row closes up around it.
        if (nativeAd.callToAction == null) {
            adView.callToActionView.visibility = View.INVISIBLE
        } else {
            adView.callToActionView.visibility = View.VISIBLE
            (adView.callToActionView as TextView).text = nativeAd.callToAction
        }

        if (nativeAd.icon == null) {
            adView.iconView.visibility = View.GONE
        } else {
            (adView.iconView as ImageView).setImageDrawable(
                nativeAd.icon.drawable
            )
            adView.iconView.visibility = View.VISIBLE
        }

        if (nativeAd.starRating == null) {
            adView.starRatingView.visibility = View.INVISIBLE
        } else {
            (adView.starRatingView as RatingBar).rating = nativeAd.starRating!!.toFloat()
            adView.starRatingView.visibility = View.VISIBLE
        }

        if (nativeAd.advertiser == null) {
            adView.advertiserView.visibility = View.INVISIBLE
        } else {
            (adView.advertiserView as TextView).text = nativeAd.advertiser
            adView.advertiserView.visibility = View.VISIBLE
        }

        // Both branches set the click state and background explicitly, because the same view can
        // be populated twice in one loadAd call (first from the cache, then from the loaded ad).
        if (!MediationUtil.isAdSourceAllowed(nativeAd)) {
            adView.findViewById<GpClickInterceptOptLayout>(R.id.clickOptView)!!.childClickDisable(true)
            adView.setBackgroundColor(adView.context.resources.getColor(R.color.ad_flow_bg_fb))
        } else {
            adView.findViewById<GpClickInterceptOptLayout>(R.id.clickOptView)!!.childClickDisable(false)
            adView.background = adView.context.resources.getDrawable(R.drawable.native_banner_bg)
        }

        // The button background follows the same source check as the container.
        val drawable: Drawable =
            if (!MediationUtil.isAdSourceAllowed(nativeAd)) {
                adView.context.resources.getDrawable(R.drawable.flow_btn_bg_fb_ads)
            } else {
                adView.context.resources.getDrawable(R.drawable.action_bth_bg_selector)
            }
        adView.callToActionView.background = drawable

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        try {
            // Called only after every asset is bound; a failure here is just logged.
            adView.setNativeAd(nativeAd)
        } catch (e: Exception) {
            AdLogDelegate.instance.onEvent(TAG, "adView.setNativeAd crash ${GpNativeBannerUnifiedView::class.java.name}")
        }
    }

    override fun resume() {

    }

    override fun pause() {

    }

    override fun destroy() {
    }

    override fun loadAd() {
        // Without an id no request is made, and the frame keeps its current children and
        // visibility.
        if (adId == null) {
            return
        }
        AdStatistics.reportAdRequest(adId)

        // Clears the previous ad view and tip view. The new view is inflated without a parent and
        // is attached once an ad is populated into it.
        removeAllViews()
        adView = inflate(ctx, R.layout.ad_native_banner_unified, null) as NativeAdView
        //init ad tip view
        tipView = AdTipViewFactory.createAdTipView(context)

        //show cache ad
        val cacheAd = AdsCacheManager.pollPendingShowAd(adId)
        // A pending ad, queued while the frame was detached, takes priority over the general
        // cache; either way the frame becomes visible before the network request, so a cached ad
        // shows immediately.
        if (cacheAd != null && adView != null) {
            visibility = View.VISIBLE
            tipView?.visibility = View.VISIBLE
            AdLogDelegate.instance.onEvent(TAG, "pending ad show")
            populateAdView(cacheAd, adView!!)
            addView(adView)
        } else {
            val unifiedAd = AdsCacheManager.getNativeAdOrRandom(adId)
            val wrapAdView = adView
            if (unifiedAd != null && wrapAdView != null) {
                visibility = View.VISIBLE
                tipView?.visibility = View.VISIBLE
                populateAdView(unifiedAd, wrapAdView)
                addView(wrapAdView)
            }
        }

        // The request is sent even when a cached ad is already shown, and its result replaces that
        // ad.
        val builder = AdLoader.Builder(ctx, adId)
        val adLoader = builder.withAdListener(object : AdMobAdListener(adId) {

            // The tip view joins the frame only here, after an impression; the next removeAllViews
            // in loadAd or forNativeAd takes it off again.
            override fun onAdImpression() {
                super.onAdImpression()
                //滚动显示
                addView(tipView)
                AdStatistics.reportShowSuccess(adId)
            }

            override fun onAdClicked() {
                super.onAdClicked()
                AdStatistics.reportAdClick(adId)
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                super.onAdFailedToLoad(loadAdError)
                AdStatistics.reportRequestFailure(adId, loadAdError.code.toString(), loadAdError.message)
                // On failure any cached ad is shown instead; addView is guarded because the view
                // may already be attached from the initial cache display, and the early return
                // skips writing the failure status.
                if (adId != null) {
                    val ad = AdsCacheManager.getNativeAdOrRandom(adId)
                    val wrapAdView = adView
                    if (ad != null && wrapAdView != null) {
                        populateAdView(ad, wrapAdView)
                        if (wrapAdView.parent == null) addView(wrapAdView)
                        visibility = View.VISIBLE
                        return
                    }
                }

                if (adId != null) {
                    // Written only when no fallback ad could be shown; the success path writes 925
                    // instead.
                    AdsCacheManager.setLoadStatus(adId, -925)
                }
                visibility = View.GONE
                tipView?.visibility = View.GONE
            }

            override fun onAdLoaded() {
                super.onAdLoaded()
                AdStatistics.reportRequestSuccess(adId)
            }

        }).forNativeAd { ad ->
            visibility = View.VISIBLE
            tipView?.visibility = View.VISIBLE

            // removeAllViews clears the cached ad view and any tip view before adView is re-added,
            // so the tip shows again only after the next impression.
            adView?.let {
                populateAdView(ad, it)
                removeAllViews()
                addView(adView)
            }

            // keep the ad for a later show when it cannot be displayed now
            if (adView == null || !attachToWindow) {
                // While the frame is detached, the ad is queued so the next loadAd shows it first
                // through pollPendingShowAd.
                AdsCacheManager.putPendingShowAd(adId, ad)
            }

            AdsCacheManager.also {
                // The ad previously stored for this id is destroyed before the new one takes its
                // place.
                it.getNativeAd(adId)?.destroy()
                it.putNativeAd(adId, ad)
                it.setLoadStatus(adId, 925)
            }
        }.build()

        // Uses a default request; results arrive only through the listener and forNativeAd
        // callbacks built above.
        adLoader.loadAd(AdRequest.Builder().build())
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Read by the forNativeAd callback to decide whether a loaded ad also goes into the
        // pending queue.
        attachToWindow = true
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        attachToWindow = false
    }

    override fun createAdView(context: Context, width: Int, height: Int, adId: String): View? {
        return null
    }
}
