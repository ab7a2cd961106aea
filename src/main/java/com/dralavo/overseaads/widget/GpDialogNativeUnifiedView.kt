/*
 * Loads a native ad from Google Mobile Ads for one ad unit id and shows it in a dialog-style
 * NativeAdView, inflated lazily and held inside this FrameLayout. loadAd first shows a pending or
 * cached ad from AdsCacheManager, then sends a fresh request. Each delivered ad goes through
 * onNativeAdLoaded, which caches it, builds the ad view if needed and binds it through
 * populateNativeAdView. If the view is missing or detached, the ad is also kept as pending for the
 * next loadAd. State shared across calls is the lazily built adView and tipView, the current ad,
 * the divider view and the attachToWindow flag kept by the window callbacks.
 */
package com.dralavo.overseaads.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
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

class GpDialogNativeUnifiedView : FrameLayout, AdLoader2 {

    companion object {
        private const val TAG = "GpDialogNativeUnifiedView"

        /**
         * Runs for each ad delivered by the loader built in loadAd. It destroys the ad shown
         * before, caches the new one under adId and builds the ad view on first use. It then binds
         * the ad and records load status 925 for adId.
         */
        private fun onNativeAdLoaded(
            dialogView: GpDialogNativeUnifiedView,
            nativeAd: NativeAd
        ) {
            dialogView.visibility = VISIBLE
            dialogView.tipView?.visibility = VISIBLE
            // This must run before populateNativeAdView, which overwrites currentNativeAd with the
            // new ad and so loses the reference to the old one.
            dialogView.currentNativeAd?.destroy()
            AdsCacheManager.putNativeAd(dialogView.adId, nativeAd)

            if (dialogView.adView == null) {
                dialogView.resetAdView()
            }

            dialogView.adView?.let { unifiedNativeAdView ->
                dialogView.populateNativeAdView(nativeAd, unifiedNativeAdView)
            }
            // A detached view cannot display the ad now, so it is also stored as pending; a later
            // loadAd shows it through pollPendingShowAd.
            if (dialogView.adView == null || !dialogView.attachToWindow) {
                AdsCacheManager.putPendingShowAd(dialogView.adId, nativeAd)
            }
            AdsCacheManager.setLoadStatus(dialogView.adId, 925)
        }

        private val ADMOB_AD_UNIT_ID: String = "ca-app-pub-0000000000000000/0000000000"
    }

    /**
     * Used both as the AdLoader ad unit and as the AdsCacheManager key; when it is null, loadAd
     * and showCachedAd just hide the view.
     */
    private val adId: String?
    private val ctx: Context

    /**
     * Set by onAttachedToWindow and cleared by onDetachedFromWindow; onNativeAdLoaded reads it to
     * decide whether an ad must wait as pending.
     */
    private var attachToWindow: Boolean = false

    /**
     * The native ad view that is being used.
     */
    private var adView: NativeAdView? = null

    /**
     * Created together with adView, but it is added as a child only on the first impression, and
     * only while it has no parent.
     */
    private var tipView: View? = null

    /**
     * Separator added by populateNativeAdView for ads whose source MediationUtil rejects; kept so
     * the next binding can remove it before adding a new one.
     */
    private var dividerView: View? = null

    /**
     * Media area size in pixels; zero or negative means updateMediaLayout uses WRAP_CONTENT width
     * and 100dp height.
     */
    private var mediaViewWidthPx = -1

    private var mediaViewHeightPx = -1

    /**
     * Resolves to the (Context, Int, Int, String?) constructor, so the sizes are 0 and fall back
     * to the defaults, and the null adId makes loadAd only hide the view.
     */
    constructor(context: Context) : this(context, 0, 0, null)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, adId: String?) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        this.adId = adId
        this.ctx = context
    }

    /**
     * Defaults of -1 for both sizes select the fallback media size in updateMediaLayout.
     */
    constructor(context: Context, widthPx: Int = -1, heightPx: Int = -1, adId: String?) : this(
        context,
        null,
        widthPx,
        heightPx,
        adId
    )

    /**
     * The view starts GONE with full width and wrapped height; it only becomes visible once an ad
     * is bound.
     */
    constructor(
        context: Context,
        attrs: AttributeSet?,
        widthPx: Int,
        heightPx: Int,
        adId: String?
    ) : this(context, attrs, 0, adId) {
        mediaViewWidthPx = widthPx
        mediaViewHeightPx = heightPx
        layoutParams = ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        visibility = GONE
        tipView?.visibility = GONE
    }

    private var currentNativeAd: NativeAd? = null

    /**
     * Inflates the layout and creates the tip view only once; later calls return the same adView.
     */
    private fun getUnifiedNativeAdView(): NativeAdView? {
        if (adView == null) {
            adView = inflate(ctx, R.layout.ad_dialog_native_unified, null) as NativeAdView
        }
        if (tipView == null) {
            tipView = AdTipViewFactory.createAdTipView(context)
        }

        return adView
    }

    /**
     * Removes every child, including any divider or tip view, then adds back only the ad view with
     * the media size applied.
     */
    fun resetAdView() {
        removeAllViews()
        adView = getUnifiedNativeAdView()
        updateMediaLayout()
        addView(adView)
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    fun populateNativeAdView(nativeAd: NativeAd, adView: NativeAdView) {
        try {
            val parent: ViewParent? = adView.parent
            if (parent != null) {
                // The view is removed only from a different ViewGroup; if the parent is already
                // this layout it stays in place. Exceptions here are logged and binding goes on.
                if (parent != this) {
                    if (parent is ViewGroup) {
                        parent.let {
                            AdLogDelegate.instance.onEvent(
                                TAG,
                                "adView.parent this false " + GpDialogNativeUnifiedView::class.java.name
                            )
                            it.removeView(adView)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            AdLogDelegate.instance.onEvent(TAG, "populateUnifiedNativeAdView error $e")
        }
        // Kept so that onNativeAdLoaded can destroy it when a newer ad arrives.
        currentNativeAd = nativeAd

        // Set the ad asset views.
        adView.headlineView = adView.findViewById(R.id.ad_headline)

        adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
        adView.iconView = adView.findViewById(R.id.ad_app_icon)
        adView.starRatingView = adView.findViewById(R.id.ad_stars)
        adView.advertiserView = adView.findViewById(R.id.ad_advertiser)
        adView.bodyView = adView.findViewById(R.id.ad_body)
        adView.mediaView = adView.findViewById(R.id.ad_media)
        (adView.headlineView as TextView).text = nativeAd.headline

        nativeAd.mediaContent?.let { mediaContent ->
            adView.mediaView?.apply {
                setMediaContent(mediaContent)
            }
        }

        // For rejected sources this swaps the button and container backgrounds, adds a 15dp top
        // margin, adds a 15dp divider child in place of the old one and turns on childClickDisable
        // for the media wrapper. The FrameLayout.LayoutParams cast relies on adView having been
        // added to this FrameLayout.
        if (!MediationUtil.isAdSourceAllowed(nativeAd)) {
            adView.callToActionView.background =
                adView.context.resources.getDrawable(R.drawable.flow_btn_bg_fb_ads)
            adView.background =
                adView.context.resources.getDrawable(R.drawable.dialog_ad_container_bg_fb)

            val lp = adView.layoutParams as FrameLayout.LayoutParams
            lp.setMargins(0, DisplayUtils.dp2px(15f), 0, 0)
            adView.layoutParams = lp

            val view = View(adView.context)
            val dividerParams = ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(15f))
            view.layoutParams = dividerParams
            view.setBackgroundColor(adView.context.resources.getColor(R.color.ad_flow_ads_divider_color))
            dividerView?.let { removeView(it) }
            addView(view)
            dividerView = view


            val mediaAreaWrapper: GpClickInterceptOptLayout? = adView.findViewById(R.id.mediaAreaFlWrapper)
            mediaAreaWrapper?.childClickDisable(true)
        } else {
            val mediaAreaWrapper: GpClickInterceptOptLayout? = adView.findViewById(R.id.mediaAreaFlWrapper)
            mediaAreaWrapper?.childClickDisable(false)
        }

        // These assetRes are not guaranteed to be in every UnifiedNativeAd,
        // so we need to
        // check that they are there before using them.
        if (nativeAd.body == null) {
            (adView.bodyView).visibility = View.INVISIBLE
        } else {
            (adView.bodyView).visibility = View.VISIBLE
            (adView.bodyView as TextView).text = nativeAd.body
        }

        // Missing optional assets use INVISIBLE, so their space stays in the layout.
        if (nativeAd.callToAction == null) {
            adView.callToActionView.visibility = View.INVISIBLE
        } else {
            adView.callToActionView.visibility = View.VISIBLE;
            (adView.callToActionView as TextView).text = nativeAd.callToAction
        }

        // The !! throws if the layout lacks adContainerView. A missing icon hides both the icon
        // and its container with GONE, which collapses the space, unlike the other assets.
        val iconContainerView: View = adView.findViewById(R.id.adContainerView)!!
        if (nativeAd.icon == null) {
            (adView.iconView).visibility = View.GONE
            iconContainerView.visibility = View.GONE
        } else {
            (adView.iconView as ImageView).setImageDrawable(
                nativeAd.icon.drawable
            )
            (adView.iconView).visibility = View.VISIBLE;
            iconContainerView.visibility = View.VISIBLE;
        }

        if (nativeAd.starRating == null) {
            (adView.starRatingView).visibility = View.INVISIBLE
        } else {
            (adView.starRatingView as RatingBar).rating =
                nativeAd.starRating!!.toFloat()
            (adView.starRatingView).visibility = View.VISIBLE;
        }

        if (nativeAd.advertiser == null) {
            (adView.advertiserView).visibility = View.INVISIBLE
        } else {
            (adView.advertiserView as TextView).text = nativeAd.advertiser
            (adView.advertiserView).visibility = View.VISIBLE;

        }


        // Same styling as above, run again after the assets are filled. The earlier divider is
        // removed first, so only one divider child remains.
        if (!MediationUtil.isAdSourceAllowed(nativeAd)) {
            adView.callToActionView.background =
                adView.context.resources.getDrawable(R.drawable.flow_btn_bg_fb_ads)
            adView.background =
                adView.context.resources.getDrawable(R.drawable.dialog_ad_container_bg_fb)

            val lp = adView.layoutParams as FrameLayout.LayoutParams
            lp.setMargins(0, DisplayUtils.dp2px(15f), 0, 0)
            adView.layoutParams = lp

            val view = View(adView.context)
            val dividerParams = ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(15f))
            view.layoutParams = dividerParams
            view.setBackgroundColor(adView.context.resources.getColor(R.color.ad_flow_ads_divider_color))
            dividerView?.let { removeView(it) }
            addView(view)
            dividerView = view


            val mediaAreaWrapper: GpClickInterceptOptLayout? = adView.findViewById(R.id.mediaAreaFlWrapper)
            mediaAreaWrapper?.childClickDisable(true)
        } else {
            val mediaAreaWrapper: GpClickInterceptOptLayout? = adView.findViewById(R.id.mediaAreaFlWrapper)
            mediaAreaWrapper?.childClickDisable(false)
        }

        // A failure to register the ad is logged and swallowed; the asset views keep the values
        // set above.
        try {
            adView.setNativeAd(nativeAd)
        } catch (ce: Exception) {
            AdLogDelegate.instance.onEvent(
                TAG,
                "adView.setNativeAd crash " + GpDialogNativeUnifiedView::class.java.name
            )
        }
    }

    /**
     * Sets the media area size. For example, with width -1 and height 300, the area gets
     * WRAP_CONTENT width, 300px height and an 8dp top margin. The media area's parent must take
     * LinearLayout.LayoutParams.
     */
    fun updateMediaLayout() {
        val rootLp = ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        adView?.layoutParams = rootLp
        val mediaArea = adView?.findViewById<FrameLayout>(R.id.mediaAreaFl)
        val width =
            if (mediaViewWidthPx > 0) mediaViewWidthPx else LayoutParams.WRAP_CONTENT
        val height =
            if (mediaViewHeightPx > 0) mediaViewHeightPx else DisplayUtils.dp2px(100f)
        val vg: ViewGroup.LayoutParams =
            LinearLayout.LayoutParams(width, height)
        (vg as LinearLayout.LayoutParams).topMargin = DisplayUtils.dp2px(8f)
        mediaArea?.layoutParams = vg

    }


    /**
     * Binds an ad from AdsCacheManager only when both an ad and the ad view exist; otherwise the
     * visibility is left as it was.
     */
    fun showCachedAd(adId: String?) {
        if (adId == null) {
            visibility = GONE
            return
        }
        val ad: NativeAd? = AdsCacheManager.getNativeAdOrRandom(adId)
        val unifiedNativeAdView: NativeAdView? = adView
        if (ad != null && unifiedNativeAdView != null) {
            visibility = VISIBLE
            tipView?.visibility = VISIBLE
            populateNativeAdView(ad, unifiedNativeAdView)
        }
    }

    /**
     * The request is reported, and the view is built and hidden if absent. Something already on
     * hand is shown at once, a pending ad ahead of a cached one, and the new request is sent last.
     * Its result later replaces the ad on screen through onNativeAdLoaded.
     */
    override fun loadAd() {
        if (adId == null) {
            visibility = GONE
            return
        }
        AdStatistics.reportAdRequest(adId)
        if (adView == null) {
            resetAdView()
            visibility = GONE
            tipView?.visibility = GONE
        }
        var pendingShowAd = AdsCacheManager.pollPendingShowAd(adId)
        if (pendingShowAd == null || adView == null) {
            showCachedAd(adId)
        } else {
            visibility = VISIBLE
            tipView?.visibility = VISIBLE
            AdLogDelegate.instance.onEvent(TAG, "pending ad show")
            populateNativeAdView(pendingShowAd, adView!!)
        }

        val builder = AdLoader.Builder(ctx, adId)

        val adLoader = builder.withAdListener(object : AdMobAdListener(adId) {
            override fun onAdLoaded() {
                super.onAdLoaded()
                AdStatistics.reportRequestSuccess(adId)
            }

            override fun onAdImpression() {
                super.onAdImpression()
                // The parent check keeps the tip view from being added twice, since addView throws
                // for a view that already has a parent.
                tipView?.takeIf { it.parent == null }?.let { addView(it) }
                AdStatistics.reportShowSuccess(adId)
            }

            override fun onAdClicked() {
                super.onAdClicked()
                AdStatistics.reportAdClick(adId)
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                super.onAdFailedToLoad(loadAdError)
                AdStatistics.reportRequestFailure(adId, loadAdError.code.toString(), loadAdError.message)
                // On failure a cached ad is shown if there is one; only when none exists is status
                // -925 recorded and the view hidden.
                if (AdsCacheManager.getNativeAdOrRandom(adId!!) != null) {
                    showCachedAd(adId)
                } else {
                    AdsCacheManager.setLoadStatus(adId, -925)
                    visibility = GONE
                    tipView?.visibility = GONE
                }
            }
        }).forNativeAd { nativeAd ->
            onNativeAdLoaded(this, nativeAd)
        }.build()

        // The request is built and sent to the loader.
        val adRequest = AdRequest.Builder().build()
        adLoader.loadAd(adRequest)
    }

    /**
     * This layout is itself the ad view, so the factory returns null. The lifecycle calls below do
     * nothing; an ad is destroyed only when onNativeAdLoaded replaces it.
     */
    override fun createAdView(context: Context, width: Int, height: Int, adId: String): View? {
        // do nothing
        return null
    }

    override fun destroy() {
        // do nothing
    }

    override fun pause() {
        // do nothing
    }

    override fun resume() {
        // do nothing
    }

    /**
     * The flag changes only after the superclass callback has run.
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
