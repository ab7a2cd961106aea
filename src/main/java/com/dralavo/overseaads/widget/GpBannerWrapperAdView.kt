/*
 * Hosts a Google Mobile Ads banner in this FrameLayout and delays the request until the view has
 * been laid out, so the adaptive size can use its real width. The init block adds the AdView and a
 * one-shot global layout listener. loadAd and that listener share initialLayoutComplete and
 * adHasLoaded to decide which of them calls requestAd. BannerAdListener reports load, impression
 * and click statistics and adds a tip view over the banner once an impression is logged.
 */
package com.dralavo.overseaads.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.dralavo.ad.config.AdConfigHolder
import com.dralavo.ad.loader.AdLoader2
import com.dralavo.ad.statistic.AdStatistics
import com.dralavo.overseaads.statistic.AdMobAdListener
import com.dralavo.overseaads.util.AdTipViewFactory
import com.dralavo.overseaads.util.DisplayUtils

class GpBannerWrapperAdView(
    private val ctx: Context, attrs: AttributeSet?, defStyle: Int, private val adId: String?
) : FrameLayout(ctx, attrs, defStyle), AdLoader2 {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, adId: String?) : this(context, null, 0, adId)


    companion object {
        // FIXME 这是Google提供的测试id
        private const val ADMOB_AD_UNIT_ID = "ca-app-pub-3940256099942544/6300978111"


    }

    /**
     * loadAd sets this to whether it already requested the ad itself; the layout listener requests
     * only while it is false.
     */
    private var adHasLoaded = false
    /**
     * Created with ctx and added in init; requestAd sets its unit id, size and listener on each
     * call.
     */
    private val adView: AdView = AdView(ctx)
    private var tipView: View? = null

    init {

        removeAllViews()
        tipView = AdTipViewFactory.createAdTipView(ctx)

        addView(adView)


        // This listener is used to ensure that banner ads are only loaded the first time the view
        // is laid out.
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removes itself first, so it runs only for the first global layout after
                // construction.
                viewTreeObserver.removeOnGlobalLayoutListener(this)
                if (!initialLayoutComplete) {
                    initialLayoutComplete = true
                    // Requests here only if loadAd has not already done so; a null adId requests
                    // nothing.
                    if (!adHasLoaded) {
                        adId?.let { requestAd(it) }
                    }
                }
            }
        })
    }

    // Determine the screen width (less decorations) to use for the ad width.
    // If the ad hasn't been laid out, default to the full screen width.
    private val adSize: AdSize
        get() {
            // Falls back to 4F when no context or display metrics can be obtained.
            val density =
                AdConfigHolder.getContext()?.applicationContext?.resources?.displayMetrics?.apply { display?.getMetrics(this) }?.density
                    ?: 4F
            // width is 0 before layout, so the screen width is used until then.
            var adWidthPixels = width
            if (adWidthPixels <= 0) {
                adWidthPixels = DisplayUtils.getScreenWidth()
            }
            if (density > 0F) {
                // Converts pixels to dp, e.g. 1080 px at density 2.75 gives (1080 / 2.75).toInt()
                // = 392 dp for the adaptive size.
                val adWidth = (adWidthPixels / density).toInt()
                return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(ctx, adWidth)
            }
            // Reached only when the density is zero or negative.
            return AdSize.BANNER
        }

    /**
     * A null id hides the banner. Each call installs a new listener with its own fresh tip view,
     * replacing the listener set by an earlier call.
     */
    fun requestAd(adId: String?) {
        if (adId == null) {
            setVisibility(View.GONE)
            return
        }
        adView.adUnitId = adId
        adView.adSize = adSize
        val tipView = AdTipViewFactory.createAdTipView(context)
        adView.adListener = BannerAdListener(adId, this, tipView!!)
        adView.loadAd(AdRequest.Builder().build())
    }


    /**
     * Set once, by the layout listener; loadAd can call requestAd directly only after it is true.
     */
    private var initialLayoutComplete = false

    override fun createAdView(context: Context, width: Int, height: Int, adId: String): View? {
        return null
    }

    /**
     * Reports the request and loads at once if layout is done; otherwise adHasLoaded stays false
     * and the layout listener loads later.
     */
    override fun loadAd() {
        adId ?: let {
            adHasLoaded = false
            return
        }

        AdStatistics.reportAdRequest(adId)
        // If the layout has been completed, then go ahead and load the ad, otherwise
        // the ad will be loaded by the OnGlobalLayoutListener when the layout finishes.
        if (initialLayoutComplete) {
            requestAd(adId)
        }
        adHasLoaded = initialLayoutComplete
    }

    /**
     * pause, resume and destroy are forwarded unchanged to the AdView.
     */
    override fun pause() {
        adView.pause()
    }

    override fun resume() {
        adView.resume()
    }

    override fun destroy() {
        adView.destroy()
    }


    /**
     * Holds the banner and one tip view; the tip is added above the AdView at the first
     * impression, skipped while it already has a parent, and removed on close.
     */
    class BannerAdListener(
        adId: String, private val banner: GpBannerWrapperAdView, private val tip: View
    ) : AdMobAdListener(adId) {

        override fun onAdLoaded() {
            super.onAdLoaded()
            AdStatistics.reportRequestSuccess(adId)
        }

        override fun onAdImpression() {
            super.onAdImpression()
            if (tip.parent == null) banner.addView(tip)
            AdStatistics.reportShowSuccess(adId)
        }

        override fun onAdClosed() {
            super.onAdClosed()
            banner.removeView(tip)
        }

        override fun onAdClicked() {
            super.onAdClicked()
            AdStatistics.reportAdClick(adId)
        }
    }
}
