/*
 * Wraps a Facebook Audience Network banner of fixed 50-height size in a FrameLayout that
 * implements AdLoader2. The main constructor creates the single AdView for adId and ties the first
 * load to layout through a one-shot global layout listener. loadAd reports the request and starts
 * a load itself only once that layout has happened. Each load gets a new BannerAdListener, which
 * adds error logging to FbBannerAdListener.
 */
package com.dralavo.overseaads.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdSize
import com.facebook.ads.AdView
import com.dralavo.ad.loader.AdLoader2
import com.dralavo.ad.statistic.AdStatistics
import com.dralavo.overseaads.AdLogDelegate
import com.dralavo.overseaads.statistic.FbBannerAdListener

class FbBannerWrapperAdView : FrameLayout, AdLoader2 {

    private val adView: AdView
    /**
     * Set only by loadAd: true when it started a load itself, false when it returned early or left
     * the start to the layout listener.
     */
    private var adHasLoaded: Boolean = false
    /**
     * Set once by the layout listener and never reset; loadAd reads it to decide whether it may
     * call startLoad directly.
     */
    private var initialLayoutComplete: Boolean = false
    private val ctx: Context
    private val adId: String?

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, adId: String?) : super(context, attrs, defStyleAttr) {
        this.adId = adId
        ctx = context
        // Leaves adView as the only child of this wrapper.
        removeAllViews()
        adView = AdView(context, adId, adSize)
        addView(adView)
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removed on the first callback so later layouts never trigger another load.
                viewTreeObserver.removeOnGlobalLayoutListener(this)
                if (!initialLayoutComplete) {
                    initialLayoutComplete = true
                    // adHasLoaded can only become true after initialLayoutComplete is set, so on
                    // this first pass the check passes and a load starts even if loadAd was never
                    // called.
                    if (!adHasLoaded) {
                        startLoad()
                    }
                }
            }
        })
    }

    constructor(context: Context, adId: String?) : this(context, null, 0, adId)

    private val adSize: AdSize
        get() = AdSize.BANNER_HEIGHT_50

    /**
     * Each call builds a new listener and issues a new request on the same AdView; nothing here
     * stops repeated calls.
     */
    fun startLoad() {
        val adListener = BannerAdListener()
        adView.loadAd(adView
            .buildLoadAdConfig()
            .withAdListener(adListener)
            .build())
    }

    override fun destroy() {
        adView?.destroy()
    }

    override fun loadAd() {
        val adId = adId
        if (adId == null) {
            adHasLoaded = false
            return
        }
        AdStatistics.reportAdRequest(adId)
        // Only counts as loaded once the initial layout has happened; otherwise the layout listener starts it
        adHasLoaded = if (initialLayoutComplete) {
            startLoad()
            true
        } else {
            false
        }
    }

    override fun resume() {

    }

    override fun pause() {

    }

    override fun createAdView(context: Context, width: Int, height: Int, adId: String): View? {
        return null
    }

    class BannerAdListener : FbBannerAdListener() {
        override fun onLoggingImpression(ad: Ad?) {
            super.onLoggingImpression(ad)
        }

        override fun onAdClicked(ad: Ad?) {
            super.onAdClicked(ad)
        }

        /**
         * The only callback that adds behaviour: it logs the placement id and the SDK error
         * message, either of which may print as null.
         */
        override fun onError(ad: Ad?, adError: AdError?) {
            super.onError(ad, adError)
            AdLogDelegate.instance.onEvent("FbBannerAdListener", "onError---ad--" + ad?.placementId + "---errorMsg---" + adError?.errorMessage)
        }

        override fun onAdLoaded(ad: Ad?) {
            super.onAdLoaded(ad)
        }
    }

}
