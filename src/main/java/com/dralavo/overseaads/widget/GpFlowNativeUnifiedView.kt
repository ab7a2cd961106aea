/*
 * Shows a native ad inside a FrameLayout. loadAd first displays any pending or cached NativeAd
 * from AdsCacheManager, then sends an AdLoader request whose native-ad callback runs
 * onNativeAdLoaded. That callback caches the ad, inflates the NativeAdView through attachAdView
 * when needed, and fills it with populateUnifiedNativeAdView. populateUnifiedNativeAdView binds
 * the assets and restyles the view according to MediationUtil.isAdSourceAllowed. The
 * attachToWindow flag, set by the window attach callbacks, decides whether a newly loaded ad is
 * also queued as pending for a later loadAd. On load failure the listener falls back to
 * showCachedAd or hides the view.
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
import android.widget.TextView

import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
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

class GpFlowNativeUnifiedView : FrameLayout, AdLoader2 {

    companion object {
        private const val TAG = "GpFlowNativeUnifiedView"
        private const val ADMOB_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000"

        @JvmStatic
        fun GpFlowNativeUnifiedView.onNativeAdLoaded(nativeAd: NativeAd) {
            visibility = View.VISIBLE
            tipView?.visibility = View.VISIBLE
            currentNativeAd?.destroy()

            AdsCacheManager.putNativeAd(adId, nativeAd)

            // adView is still null only if loadAd never ran on this instance. attachAdView
            // inflates it and replaces all children.
            if (adView == null) attachAdView()
            adView?.let {
                AdLogDelegate.instance.onEvent(
                    TAG,
                    "populateUnifiedNativeAdView attachToWindow: ${attachToWindow}, ${this.hashCode()}",
                )
                populateUnifiedNativeAdView(nativeAd, it)
            }

            // Keep the ad pending while it cannot be shown in a window
            if (adView == null || !attachToWindow) {
                // A queued ad is picked up by the next loadAd call, which shows it before deciding
                // whether to request again.
                AdsCacheManager.putPendingShowAd(adId, nativeAd)
            }

            // The failure path in loadAd's listener writes the negated value -925 for the same
            // adId.
            AdsCacheManager.setLoadStatus(adId, 925)

        }

    }

    /**
     * Inflated lazily from R.layout.ad_flow_native_unified and reused for every later ad.
     */
    private var adView: NativeAdView? = null
    /**
     * Created alongside adView but added as a child only on an impression. Its visibility follows
     * this view's visibility.
     */
    private var tipView: View? = null
    /**
     * The ad last bound by populateUnifiedNativeAdView, destroyed when onNativeAdLoaded receives a
     * replacement.
     */
    private var currentNativeAd: NativeAd? = null
    private var attachToWindow = false
    /**
     * May be null, in which case loadAd returns without doing anything.
     */
    private val adId: String?
    private val ctx: Context
    /**
     * -1 is the default when no size is passed.
     */
    private var mediaViewWidthPx = -1
    private var mediaViewHeightPx = -1

    constructor(context: Context, mediaViewWidthPx: Int = -1, mediaViewHeightPx: Int  = -1, adId: String) : this(context, null, mediaViewWidthPx, mediaViewHeightPx, adId)

    /**
     * Gives the view full-width, wrap-content params and starts it hidden until an ad is bound.
     * tipView is still null at this point, so the call on it has no effect.
     */
    constructor(context: Context, attrs: AttributeSet?, mediaViewWidthPx: Int, mediaViewHeightPx: Int, adId: String) : this(context, attrs, 0, adId) {
        this.mediaViewWidthPx = mediaViewWidthPx
        this.mediaViewHeightPx = mediaViewHeightPx
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        visibility = View.GONE
        tipView?.visibility = View.GONE
    }

    /**
     * Resets the media size to -1. The five-argument constructor overwrites it after delegating
     * here.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, adId: String?) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        this.adId = adId
        ctx = context
        mediaViewWidthPx = -1
        mediaViewHeightPx = -1
    }

    /**
     * Inflates the layout and creates the tip view once each. Later calls return the same
     * NativeAdView, which has no parent until attachAdView adds it.
     */
    private fun getUnifiedNativeAdView(): NativeAdView? {
        if (adView == null) {
            adView = inflate(ctx, R.layout.ad_flow_native_unified, null) as NativeAdView
        }
        if (tipView == null) {
            tipView = AdTipViewFactory.createAdTipView(context)
        }
        return adView
    }


    /**
     * Clears every child, including a previously added tip view or divider, before adding the
     * shared ad view.
     */
    fun attachAdView() {
        removeAllViews()
        adView = getUnifiedNativeAdView()
        addView(adView)
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    fun populateUnifiedNativeAdView(nativeAd: NativeAd, adView: NativeAdView) {

        try {
            // Releases the view from any other container. Errors here are only logged, and binding
            // continues.
            if (adView.parent != null && adView.parent != this && adView.parent is ViewGroup) {

                AdLogDelegate.instance.onEvent(
                    TAG,
                    "adView.parent this false, ${GpFlowNativeUnifiedView::class.java.name}"
                )
                (adView.parent as? ViewGroup)?.removeView(adView)
            }


        } catch (e: Exception) {
            AdLogDelegate.instance.onEvent(
                TAG,
                "GpNativeBannerUnifiedView populateUnifiedNativeAdView error:$e"
            )
        }

        // Kept so the next onNativeAdLoaded can destroy it.
        currentNativeAd = nativeAd

        // Registering the asset views lets NativeAdView track clicks on them once setNativeAd runs
        // at the end.
        adView.headlineView = adView.findViewById(R.id.ad_headline)
        adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
        adView.iconView = adView.findViewById(R.id.ad_app_icon)
        adView.mediaView = adView.findViewById(R.id.ad_media)

        (adView.headlineView as TextView).text = nativeAd.headline

        //display admob AD
        adView.mediaView.mediaContent = nativeAd.mediaContent

        // A missing call to action keeps the button's space through INVISIBLE. A missing icon
        // below removes the icon and its container with GONE.
        if (nativeAd.callToAction == null) {
            adView.callToActionView.visibility = View.INVISIBLE
        } else {
            adView.callToActionView.visibility = View.VISIBLE
            (adView.callToActionView as TextView).text = nativeAd.callToAction
        }

        val adContainerView: View = adView.findViewById(R.id.adContainerView)!!

        if (nativeAd.icon == null) {
            adView.iconView.visibility = View.GONE
            adContainerView.visibility = View.GONE
        } else {
            (adView.iconView as ImageView).setImageDrawable(nativeAd.icon.drawable)
            adView.iconView.visibility = View.VISIBLE
            adContainerView.visibility = View.VISIBLE
        }

        // Ads whose source MediationUtil rejects get the alternate button drawable and text color,
        // while allowed sources get the default pair.
        val btnBg: Drawable = if (!MediationUtil.isAdSourceAllowed(nativeAd)) {
            adView.context.resources.getDrawable(R.drawable.flow_btn_bg_fb_ads)
        } else {
            adView.context.resources.getDrawable(R.drawable.flow_btn_bg)
        }
        val btnTextColor = if (!MediationUtil.isAdSourceAllowed(nativeAd)) {
            adView.context.resources.getColor(R.color.ad_flow_call_to_action_color_fb)
        } else {
            adView.context.resources.getColor(R.color.ad_flow_call_to_action_color_admob)
        }
        adView.callToActionView.background = btnBg
        (adView.callToActionView as TextView).setTextColor(btnTextColor)

        // Child clicks in adMediaArea are switched off for rejected sources and back on for
        // allowed ones, because the view is reused across ads.
        if (!MediationUtil.isAdSourceAllowed(nativeAd)) {
            (adView.findViewById<GpClickInterceptOptLayout>(R.id.adMediaArea))!!.childClickDisable(
                true
            )
            adView.setBackgroundColor(adView.context.resources.getColor(R.color.ad_flow_bg_fb))
        } else {
            (adView.findViewById<GpClickInterceptOptLayout>(R.id.adMediaArea))!!.childClickDisable(
                false
            )
            adView.setBackground(adView.context.resources.getDrawable(R.drawable.ad_flow_bg))
        }

        // For rejected sources, the background set above is replaced, a 15dp top margin is
        // applied, and a 15dp divider is added.
        if (!MediationUtil.isAdSourceAllowed(nativeAd)) {
            adView.callToActionView.background =
                adView.context.resources.getDrawable(R.drawable.flow_btn_bg_fb_ads)
            adView.background =
                adView.context.resources.getDrawable(R.drawable.dialog_ad_container_bg_fb)
            // The cast holds because adding the view to this FrameLayout gave it
            // FrameLayout.LayoutParams.
            val params = adView.layoutParams as FrameLayout.LayoutParams
            params.setMargins(
                0,
                DisplayUtils.dp2px(15f),
                0,
                0
            )
            adView.layoutParams = params

            // Divider above the ad
            findViewWithTag<View>("flowAdDivider")?.let { removeView(it) }
            // The old divider is found by tag and removed first, so repeated binds on this path
            // keep only one. Added after adView, it becomes the last child.
            val view = View(adView.context)
            view.tag = "flowAdDivider"
            view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(15f))
            view.setBackgroundColor(adView.context.resources.getColor(R.color.ad_flow_ads_divider_color))
            addView(view)


            adView.findViewById<GpClickInterceptOptLayout>(R.id.mediaAreaFlWrapper)
                ?.childClickDisable(true)
        } else {
            adView.findViewById<GpClickInterceptOptLayout>(R.id.mediaAreaFlWrapper)
                ?.childClickDisable(false)
        }


        try {
            // setNativeAd comes last so the SDK sees the fully populated view. An exception here
            // is logged rather than propagated.
            adView.setNativeAd(nativeAd)
        } catch (e: Exception) {
            AdLogDelegate.instance.onEvent(
                TAG,
                "adView.setNativeAd crash: ${GpFlowNativeUnifiedView::class.java.name}"
            )
        }
    }

    /**
     * Returns null, because this view builds its own NativeAdView through attachAdView.
     */
    override fun createAdView(
        context: Context,
        mediaViewWidthPx: Int,
        mediaViewHeightPx: Int,
        adId: String
    ): View? {
        return null
    }

    /**
     * Each call reports a request and shows a pending or cached ad right away when one exists. It
     * then sends a new request unless more pending ads remain queued for adId.
     */
    override fun loadAd() {

        if (adId == null) return
        AdStatistics.reportAdRequest(adId)

        // The first call attaches the inflated view but keeps it hidden until an ad is bound.
        if (adView == null) {
            attachAdView()
            visibility = View.GONE
            tipView?.visibility = View.GONE
        }

        // Example: if onNativeAdLoaded queued one ad while the view was detached, it is shown
        // here. If hasNoPendingShowAd then reports true, the method goes on to request a fresh ad.
        var ad = AdsCacheManager.pollPendingShowAd(adId)
        if (ad != null && adView != null) {
            visibility = View.VISIBLE
            tipView?.visibility = View.VISIBLE
            AdLogDelegate.instance.onEvent(TAG, "pending ad show")
            populateUnifiedNativeAdView(ad, adView!!)
            if (!AdsCacheManager.hasNoPendingShowAd(adId)) {
                return
            }
        } else {
            // When nothing is pending, getNativeAdOrRandom may supply a cached ad for immediate
            // display.
            val cachedAd = AdsCacheManager.getNativeAdOrRandom(adId)
            if (cachedAd != null && adView != null) {
                visibility = View.VISIBLE
                tipView?.visibility = View.VISIBLE
                populateUnifiedNativeAdView(cachedAd, adView!!)
            }
        }

        // The listener only reports statistics and handles failure. The ad itself arrives through
        // forNativeAd below.
        val builder: AdLoader.Builder =
            AdLoader.Builder(ctx, adId)
                .withAdListener(object : AdMobAdListener(adId) {

                    override fun onAdClicked() {
                        super.onAdClicked()
                        AdStatistics.reportAdClick(adId)
                    }

                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        super.onAdFailedToLoad(loadAdError)
                        AdLogDelegate.instance.onEvent(
                            TAG,
                            "onAdFailedToLoad $loadAdError ${this@GpFlowNativeUnifiedView.hashCode()}"
                        )

                        //错误上报
                        AdStatistics.reportRequestFailure(
                            adId,
                            loadAdError.code.toString(),
                            loadAdError.message
                        )

                        // A cached ad for adId is shown if one exists, leaving the load status
                        // unchanged. Otherwise the status becomes -925 and the view is hidden.
                        if (adId != null && AdsCacheManager.getNativeAdOrRandom(adId) != null) {
                            showCachedAd(adId)
                            return
                        }
                        if (adId != null)
                            AdsCacheManager.setLoadStatus(adId, -925)

                        visibility = View.GONE
                        tipView?.visibility = View.GONE
                    }

                    override fun onAdImpression() {
                        super.onAdImpression()
                        // The tip view joins the layout on an impression only if it has no parent.
                        // attachAdView's removeAllViews drops it, so a later impression adds it
                        // again.
                        if (tipView?.parent == null) addView(tipView)
                        AdStatistics.reportShowSuccess(adId)
                    }

                    override fun onAdLoaded() {
                        super.onAdLoaded()
                        AdLogDelegate.instance.onEvent(
                            TAG,
                            "onAdLoaded" + this@GpFlowNativeUnifiedView.hashCode()
                        )
                        AdStatistics.reportRequestSuccess(adId)

                    }

                })


        // Every loaded ad is routed to onNativeAdLoaded. Media aspect ratio 2 is the SDK's
        // landscape constant.
        val adLoader = builder.forNativeAd { ad -> onNativeAdLoaded(ad) }
            .withNativeAdOptions(NativeAdOptions.Builder().setMediaAspectRatio(2).build()).build()

        builder.build().also {
            AdLogDelegate.instance.onEvent(TAG, "request " + hashCode())
        }
        val request: AdRequest = AdRequest.Builder().build()
        // The request is sent through adLoader, the loader built with the native-ad handler.
        adLoader.loadAd(request)

    }

    /**
     * Shows the cached or random cached ad for adId. Nothing changes if no ad exists or the view
     * was never inflated.
     */
    fun showCachedAd(adId: String?) {

        val nativeAd = AdsCacheManager.getNativeAdOrRandom(adId)
        // A local copy lets the null check smart-cast the mutable field.
        val adView = adView
        if (nativeAd != null && adView != null) {
            visibility = View.VISIBLE
            tipView?.visibility = View.VISIBLE
            populateUnifiedNativeAdView(nativeAd, adView)
        }
    }

    override fun pause() {
    }

    override fun resume() {
    }

    override fun destroy() {
    }

    /**
     * onNativeAdLoaded reads this flag to decide whether to queue the ad as pending.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        attachToWindow = true
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        attachToWindow = false
    }


}
