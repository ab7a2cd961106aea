/*
 * Loads a Google Mobile Ads native ad for the given ad unit id and renders it into an inflated
 * NativeAdView layout, keeping the whole view hidden until some ad can be shown. loadAd builds the
 * ad view if needed, shows a pending ad left by an earlier load or else a cached ad from
 * AdsCacheManager, and then always starts a fresh AdLoader request. The loaded callback caches the
 * new ad, populates the view and, when there is no ad view or the view is off-window, also parks
 * the ad as pending for the next loadAd. A failed load falls back to a cached ad or hides the
 * view, and attachToWindow is kept current by the attach and detach callbacks.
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
import android.widget.LinearLayout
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
 * The secondary constructors reach this one with defStyleAttr 0 and store the media-area size
 * after it runs.
 */
class GpVideoFlowNativeUnifiedView(
    private val ctx: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
    private val adId: String?
) : FrameLayout(ctx, attrs, defStyleAttr), AdLoader2 {

    companion object {
        private const val TAG = "GpVideoFlowNativeUnifiedView"

        private const val ADMOB_AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"

        /**
         * Destroys the previously shown ad before caching the new one; currentNativeAd itself is
         * replaced later inside populateAdView.
         */
        private fun onNativeAdLoaded(
            view: GpVideoFlowNativeUnifiedView, nativeAd: NativeAd
        ) {
            view.visibility = View.VISIBLE
            view.tipView?.visibility = View.VISIBLE
            view.currentNativeAd?.destroy()
            AdsCacheManager.putNativeAd(view.adId, nativeAd)

            if (null == view.adView) {
                view.rebuildAdView()
            }

            view.adView?.let {
                view.populateAdView(nativeAd, it)
            }

            // An ad that arrives while the view is detached is still populated, but is also queued
            // so that the next loadAd consumes it through pollPendingShowAd.
            if (view.adView == null || !view.attachToWindow) {
                AdsCacheManager.putPendingShowAd(view.adId, nativeAd)
            }

            // The success path records 925 for this ad id, while the failure path with no cache
            // records -925.
            AdsCacheManager.setLoadStatus(view.adId, 925)
        }
    }

    /**
     * Any value of zero or below makes updateMediaLayout fall back to its default size, and the
     * same holds for the height.
     */
    private var mediaViewWidthPx = -1

    private var mediaViewHeightPx = -1
    /**
     * Set only by populateAdView and destroyed when a newer ad is loaded.
     */
    private var currentNativeAd: NativeAd? = null

    private var adView: NativeAdView? = null

    private var attachToWindow = false

    /**
     * Created lazily together with the ad view, but added as a child only on the first impression.
     */
    private var tipView: View? = null

    constructor(
        context: Context,
        mediaViewWidthPx: Int = -1,
        mediaViewHeightPx: Int = -1,
        adId: String
    ) : this(context, null, mediaViewWidthPx, mediaViewHeightPx, adId)

    /**
     * Starts GONE with full width and wrapped height, so nothing shows until an ad is populated.
     */
    constructor(
        context: Context,
        attrs: AttributeSet?,
        mediaViewWidthPx: Int,
        mediaViewHeightPx: Int,
        adId: String
    ) : this(context, attrs, 0, adId) {
        this.mediaViewWidthPx = mediaViewWidthPx
        this.mediaViewHeightPx = mediaViewHeightPx
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        this.visibility = View.GONE
        this.tipView?.visibility = View.GONE
    }

    /**
     * These lifecycle hooks do nothing, so the ad is not paused, resumed or destroyed through
     * them.
     */
    override fun pause() = Unit

    override fun resume() = Unit

    override fun destroy() = Unit

    /**
     * Returns null because this view acts as its own container and builds its layout in
     * rebuildAdView.
     */
    override fun createAdView(
        context: Context,
        width: Int,
        height: Int,
        adId: String
    ): View? {
        return null
    }

    /**
     * Inflates the layout only once, so repeated calls return the same NativeAdView instance.
     */
    private fun getUnifiedNativeAdView(): NativeAdView? {
        if (adView == null) {
            adView = View.inflate(
                ctx,
                R.layout.ad_video_flow_native_unified,
                null
            ) as NativeAdView
        }
        if (tipView == null) {
            tipView = AdTipViewFactory.createAdTipView(context)
        }
        return adView
    }

    /**
     * removeAllViews also drops the tip view if it was attached; updateMediaLayout must run after
     * adView is assigned, because it reads adView.
     */
    fun rebuildAdView() {
        this.removeAllViews()
        adView = getUnifiedNativeAdView()
        updateMediaLayout()
        this.addView(adView)
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    fun populateAdView(nativeAd: NativeAd, adView: NativeAdView) {

        try {
            // The ad view may still sit in another container, so it is detached from there first;
            // any exception is only logged and the populate continues.
            val parent = adView.parent
            //针对adView不是当前这个传递的parent的场景，直接从他的parent上面移除。
            if (parent != null && parent != this && parent is ViewGroup) {
                AdLogDelegate.instance.onEvent(
                    TAG,
                    "adView.parent this false: ${GpVideoFlowNativeUnifiedView::class.java.name}"
                )
                parent.removeView(adView)
            }
        } catch (e: Exception) {
            AdLogDelegate.instance.onEvent(TAG, "GpNativeBannerUnifiedView populateUnifiedNativeAdView error :$e")
        }

        currentNativeAd = nativeAd
        // Register the asset views.
        adView.headlineView = adView.findViewById(R.id.ad_headline)
        adView.bodyView = adView.findViewById(R.id.ad_body)
        adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
        adView.iconView = adView.findViewById(R.id.ad_app_icon)

        adView.mediaView = adView.findViewById(R.id.ad_media)

        (adView.headlineView as TextView).text = nativeAd.headline
        adView.mediaView.setMediaContent(nativeAd.mediaContent)

        // INVISIBLE rather than GONE keeps the body's space in the layout, so the card height
        // stays stable.
        if (nativeAd.body == null) {
            adView.bodyView.visibility = View.INVISIBLE
        } else {
            adView.bodyView.visibility = View.VISIBLE
            (adView.bodyView as TextView).text = nativeAd.body
        }

        if (nativeAd.callToAction == null) {
            adView.callToActionView.visibility = View.INVISIBLE
        } else {
            adView.callToActionView.visibility = View.VISIBLE
            (adView.callToActionView as TextView).text = nativeAd.callToAction
        }

        var drawable: Drawable? = null
        // The source check picks the button background here and, below, whether clicks in the
        // media wrapper are intercepted and which card background is used.
        drawable = if (!MediationUtil.isAdSourceAllowed(nativeAd)) {
            adView.context.resources.getDrawable(R.drawable.flow_btn_bg_fb_ads)
        } else {
            adView.context.resources.getDrawable(R.drawable.flow_btn_bg)
        }
        adView.callToActionView.setBackground(drawable)

        if (!MediationUtil.isAdSourceAllowed(nativeAd)) {
            val clickInterceptOptLayout = adView.findViewById<View>(R.id.mediaAreaFlWrapper) as GpClickInterceptOptLayout?
            clickInterceptOptLayout?.childClickDisable(true)
            adView.setBackgroundColor(
                adView.context.resources
                    .getColor(R.color.ad_flow_bg_fb)
            )
        } else {
            val clickInterceptOptLayout = adView.findViewById<View>(R.id.mediaAreaFlWrapper) as GpClickInterceptOptLayout?
            clickInterceptOptLayout?.childClickDisable(false)
            adView.setBackground(
                adView.context.resources.getDrawable(R.drawable.ad_flow_bg)
            )
        }
        val adContainerView = adView.findViewById<View>(R.id.adContainerView)
        // Without an icon, both the icon and its surrounding container are hidden.
        if (nativeAd.icon == null) {
            (adView.iconView as ImageView).visibility = View.GONE
            adContainerView?.visibility = View.GONE
        } else {
            (adView.iconView as ImageView).setImageDrawable(nativeAd.icon?.drawable)
            (adView.iconView as ImageView).visibility = View.VISIBLE
            adContainerView?.visibility = View.VISIBLE
        }

        try {
            // Runs last, after every asset is registered and filled; a failure here is logged
            // rather than thrown.
            adView.setNativeAd(nativeAd)
        } catch (e: Exception) {
            AdLogDelegate.instance.onEvent(
                TAG, "adView.setNativeAd crash ${GpVideoFlowNativeUnifiedView::class.java.name}"
            )
        }
    }

    /**
     * Example: a width of 0 and a height of -1 give WRAP_CONTENT by dp2px(92f) pixels, with a top
     * margin of dp2px(2f).
     */
    fun updateMediaLayout() {
        adView?.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        val mediaViewLp = adView?.findViewById<FrameLayout>(R.id.mediaAreaFl)

        val mediaViewWidth = if (mediaViewWidthPx <= 0) LinearLayout.LayoutParams.WRAP_CONTENT
        else mediaViewWidthPx

        val mediaViewHeight = if (mediaViewHeightPx <= 0) DisplayUtils.dp2px(92f)
        else mediaViewHeightPx
        val layoutParams = LinearLayout.LayoutParams(
            mediaViewWidth, mediaViewHeight
        )
        layoutParams.topMargin = DisplayUtils.dp2px(2f)
        mediaViewLp?.layoutParams = layoutParams
    }

    /**
     * Shows nothing when the cache has no ad for this id or the ad view has not been built.
     */
    fun showCachedAd(adId: String?) {
        val cachedAd = AdsCacheManager.getNativeAdOrRandom(adId)
        val adView = adView
        if (null != cachedAd && null != adView) {
            this.visibility = View.VISIBLE
            this.tipView?.visibility = View.VISIBLE
            populateAdView(cachedAd, adView)
        }
    }

    override fun loadAd() {
        // A null ad id aborts before any request is reported or made.
        val adId = adId ?: return
        AdStatistics.reportAdRequest(adId)


        // On the first call the view is built but stays hidden until an ad is actually populated.
        if (null == adView) {
            rebuildAdView()
            this.visibility = View.GONE
            this.tipView?.visibility = View.GONE
        }

        // Polling consumes the pending ad, so it is shown at most once; it takes precedence over
        // the cache.
        val pendingShowAd = AdsCacheManager.pollPendingShowAd(adId)

        if (pendingShowAd == null || adView == null) {
            showCachedAd(adId)
        } else {
            this@GpVideoFlowNativeUnifiedView.visibility = View.VISIBLE
            tipView?.visibility = View.VISIBLE
            AdLogDelegate.instance.onEvent(TAG, "pending ad show")
            populateAdView(pendingShowAd, adView!!)
        }

        // A new request is made even after a pending or cached ad was shown, and a successful load
        // replaces that ad through onNativeAdLoaded.
        val builder = AdLoader.Builder(ctx, adId)

        builder.forNativeAd {
            onNativeAdLoaded(this@GpVideoFlowNativeUnifiedView, it)
        }.withAdListener(object : AdMobAdListener(adId) {
            override fun onAdClicked() {
                super.onAdClicked()
                AdStatistics.reportAdClick(adId)
            }

            // On failure, a cached ad keeps the view visible; otherwise the -925 status is stored
            // and the view and tip are hidden.
            override fun onAdFailedToLoad(adError: LoadAdError) {
                super.onAdFailedToLoad(adError)
                AdStatistics.reportRequestFailure(adId, adError.code.toString(), adError.message)

                if (adId != null && AdsCacheManager.getNativeAdOrRandom(adId) != null) {
                    showCachedAd(adId)
                } else {
                    if (adId != null) {
                        AdsCacheManager.setLoadStatus(adId, -925)
                    }

                    this@GpVideoFlowNativeUnifiedView.visibility = View.GONE
                    tipView?.visibility = View.GONE
                }
            }


            override fun onAdImpression() {
                super.onAdImpression()
                // The parent check keeps repeated impressions from adding the tip view a second
                // time.
                if (tipView?.parent == null) addView(tipView)
                AdStatistics.reportShowSuccess(adId)
            }

            override fun onAdLoaded() {
                super.onAdLoaded()
                AdStatistics.reportRequestSuccess(adId)
            }
        })
            .build()
            .loadAd(AdRequest.Builder().build())
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Read by onNativeAdLoaded to decide whether a freshly loaded ad must also be queued as
        // pending.
        attachToWindow = true
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        attachToWindow = false
    }
}
