/*
 * Shows a native banner inside a frame that stays hidden until there is an ad to display, loading
 * through ATNative and reusing ads from NativeAdCache. loadAd builds the BannerAdRender and the ad
 * view, shows a pending ad or else any cached one, then issues a fresh request whose callbacks
 * feed showAd. showAd makes the frame visible only for a non-null ad, moves the ad view into this
 * frame, replaces and destroys the prior NativeAd, wires impression, click and close listeners,
 * then renders and prepares. A failed request with nothing cached hides the frame, and
 * currentNativeAd receives pause, resume and destroy.
 */
package com.dralavo.toponads.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.widget.FrameLayout

import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.nativead.api.ATNative
import com.anythink.nativead.api.ATNativeAdView
import com.anythink.nativead.api.ATNativeDislikeListener
import com.anythink.nativead.api.ATNativeEventExListener
import com.anythink.nativead.api.ATNativeNetworkListener
import com.anythink.nativead.api.NativeAd
import com.dralavo.ad.loader.AdLoader2
import com.dralavo.ad.statistic.AdStatistics
import com.dralavo.toponads.TopOnLogger
import com.dralavo.toponads.render.BannerAdRender
import com.dralavo.toponads.util.AdTipInflater
import com.dralavo.toponads.util.NativeAdCache

class TopOnNativeBannerUnifiedView: FrameLayout, AdLoader2, ATNativeNetworkListener {
    private val ctx: Context
    private val TAG = "TopOnDialogNativeUnifiedView"

    private var atNative: ATNative? = null

    /**
     * Size hints for the request; values at or below zero become MATCH_PARENT or WRAP_CONTENT in
     * loadAd.
     */
    private var mediaViewWidthPx: Int = -1
    private var mediaViewHeightPx: Int = -1
    /**
     * Key for requests, statistics, the pending queue and cache lookups.
     */
    private var adId: String = ""

    private var dialogRender: BannerAdRender? = null
    private var adView: ATNativeAdView? = null
    private var tipView: View? = null
    /**
     * Set by window attach and detach; onNativeAdLoaded queues the ad as pending while this is
     * false.
     */
    private var attachToWindow: Boolean = false

    /**
     * Ad bound to adView; replaced and destroyed in showAd and forwarded lifecycle calls in pause,
     * resume and destroy.
     */
    private var currentNativeAd: NativeAd? = null

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        ctx = context
    }

    /**
     * Delegates with null attributes; the chain ends in the three-argument constructor with
     * defStyleAttr 0.
     */
    constructor(context: Context, mediaViewWidthPx: Int = -1, mediaViewHeightPx: Int = -1, adId: String): this(context, null, mediaViewWidthPx, mediaViewHeightPx, adId)

    constructor(context: Context, attrs: AttributeSet?, mediaViewWidthPx: Int, mediaViewHeightPx: Int, adId: String): this(context, attrs, 0) {
        this.mediaViewWidthPx = mediaViewWidthPx
        this.mediaViewHeightPx = mediaViewHeightPx
        this.adId = adId
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Starts hidden, so an empty banner takes no space until showAd runs.
        setVisibility(GONE)
        tipView?.visibility = GONE
    }


    override fun createAdView(context: Context, widthPx: Int, heightPx: Int, adId: String): View? {
        return null
    }

    /**
     * Creates adView and tipView lazily and reuses them; tipView joins the frame only on an
     * impression.
     */
    private fun getUnifiedNativeAdView(): ATNativeAdView? {
        if (adView == null) {
            adView = ATNativeAdView(context)
        }

        if (tipView == null) {
            tipView = AdTipInflater.inflateTipView(context)
        }

        return adView
    }

    /**
     * 移除所有View，并重新添加adView，没有render和prepare
     */
    fun rebuildAdView() {
        // Removing all children also drops tipView until the next impression re-adds it.
        removeAllViews()

        adView = getUnifiedNativeAdView()
        applyAdViewLayoutParams()
        addView(adView)
    }

    fun applyAdViewLayoutParams() {
        val lp = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        adView?.layoutParams = lp
    }

    fun showAd(currentNativeAd: NativeAd?, adView: ATNativeAdView?) {
        if (currentNativeAd != null) {
            // Visibility changes only when there is an ad, so a null ad leaves the banner as it
            // was.
            setVisibility(View.VISIBLE)
            tipView?.visibility = View.VISIBLE
            try {
                var parent: ViewParent? = adView?.getParent()
                // Detaches the ad view from a foreign parent, because a view with a parent cannot
                // be added again.
                if (adView != null && parent != null && parent != this) {
                    if (parent is ViewGroup) {
                        TopOnLogger.instance.log(
                            TAG,
                            "adView.parent this false, " + this::class.java.name
                        )
                        parent.removeView(adView)
                    }
                }
            } catch (e: Exception) {
                TopOnLogger.instance.log(TAG, "NativeBannerUnifiedView showAd error:" + e)
            }
            // Runs outside the try, so an exception from addView here is not caught by the handler
            // above.
            if (adView != null && adView.getParent() == null) {
                addView(adView)
            }

            // Compares by identity: the earlier ad is destroyed only when a different instance
            // replaces it.
            if (this.currentNativeAd != null && this.currentNativeAd !== currentNativeAd) {
                this.currentNativeAd!!.destory()
            }
            this.currentNativeAd = currentNativeAd

            currentNativeAd.setNativeEventListener(object : ATNativeEventExListener {
                override fun onAdImpressed(nativeAdView: ATNativeAdView, atInfo: ATAdInfo) {
                    // The tip view is added once; a repeated impression sees it already has a
                    // parent.
                    if (tipView?.parent == null) {
                        addView(tipView)
                    }
                    TopOnLogger.instance.log(TAG, "onAdImpressed adId:" + atInfo.adsourceId)
                    AdStatistics.reportShowSuccess(adId)
                }

                override fun onAdVideoProgress(view: ATNativeAdView, progress: Int) {
                    TopOnLogger.instance.log(TAG, "onAdVideoProgress progress:" + progress)
                }

                override fun onAdVideoEnd(view: ATNativeAdView) {
                    TopOnLogger.instance.log(TAG, "onAdVideoEnd")
                }

                override fun onAdVideoStart(view: ATNativeAdView) {
                    TopOnLogger.instance.log(TAG, "onAdVideoStart")
                }

                override fun onAdClicked(nativeAdView: ATNativeAdView, atInfo: ATAdInfo) {
                    TopOnLogger.instance.log(TAG, "onAdClicked adId:" + atInfo.adsourceId)
                    AdStatistics.reportAdClick(adId)
                }

                override fun onDeeplinkCallback(view: ATNativeAdView, adInfo: ATAdInfo, isSuccess: Boolean) {

                }
            })

            this.currentNativeAd?.setDislikeCallbackListener(object : ATNativeDislikeListener {
                override fun onAdCloseButtonClick(nativeAdView: ATNativeAdView, atInfo: ATAdInfo) {
                    TopOnLogger.instance.log(TAG, "onAdClosed adId:" + adId)
                    // Closing detaches the ad view and empties it, so a later showAd must add it
                    // back and render it again.
                    if (nativeAdView.getParent() != null) {
                        val parent = nativeAdView.getParent()
                        (parent as ViewGroup).removeView(nativeAdView)
                        nativeAdView.removeAllViews()
                    }
                }
            })

            try {
                // A render failure returns before the view is made visible and before prepare.
                this.currentNativeAd?.renderAdView(adView, dialogRender)
            } catch (e: Exception) {
                TopOnLogger.instance.log(TAG, "NativeBannerUnifiedView renderAdView error:" + e)
                return
            }
            adView?.visibility = View.VISIBLE
            // prepare relies on the view that renderAdView just filled.
            this.currentNativeAd?.prepare(adView, dialogRender?.getRenderView(), null)
        }
    }

    /**
     * Shows whatever NativeAdCache returns for adId, and does nothing when the cache has no ad or
     * adView does not exist yet.
     */
    fun showCachedAd(adId: String) {
        val ad = NativeAdCache.getAdOrAny(adId)
        if (ad != null && adView != null) {
            showAd(ad, adView)
        }
    }

    override fun destroy() {
        if (currentNativeAd != null && currentNativeAd != null) {
            currentNativeAd?.destory()
        }
    }

    override fun loadAd() {
        // One render instance is kept for every later load.
        if (dialogRender == null) {
            dialogRender = BannerAdRender(ctx)
        }

        adId = adId
        if (adView == null) {
            // A freshly built ad view keeps the banner hidden until an ad arrives.
            rebuildAdView()
            setVisibility(GONE)
            tipView?.visibility = GONE
        }
        // A pending ad takes priority; otherwise a cached ad, if any, fills the banner before the
        // request returns.
        val pendingAd = NativeAdCache.pollPendingAd(adId)
        if (pendingAd != null && adView != null) {
            TopOnLogger.instance.log(TAG, "pending ad show")
            showAd(pendingAd, adView)
        } else {
            showCachedAd(adId)
        }


        // Each call creates a new ATNative that reports back to this view.
        atNative = ATNative(ctx, adId, this)

        // Example: width 0 gives MATCH_PARENT, a height of 250 stays 250, and -1 gives
        // WRAP_CONTENT.
        val width = if (mediaViewWidthPx <= 0) ViewGroup.LayoutParams.MATCH_PARENT else mediaViewWidthPx
        val height = if (mediaViewHeightPx <= 0) ViewGroup.LayoutParams.WRAP_CONTENT else mediaViewHeightPx

        val templateMap = HashMap<String, Any>()
        templateMap["key_width"] = width
        templateMap["key_height"]= height

        atNative?.setLocalExtra(templateMap)
        atNative?.makeAdRequest()

        // Recorded per loadAd call regardless of outcome.
        AdStatistics.reportAdRequest(adId)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        attachToWindow = true
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        attachToWindow = false
    }

    override fun onNativeAdLoadFail(error: AdError?) {
        AdStatistics.reportRequestFailure(adId, error?.code, error?.fullErrorInfo)
        // When a cached ad exists the banner keeps its current content; only with nothing cached
        // is the failure status stored and the banner hidden.
        val any = NativeAdCache.getAdOrAny(adId)
        if (any != null) {
            return
        }
        NativeAdCache.setLoadStatus(adId, -925)
        setVisibility(GONE)
        tipView?.visibility = GONE
    }

    override fun onNativeAdLoaded() {
        // May be null; each step below checks for that instead of returning early.
        val nativeAd = atNative?.nativeAd

        nativeAd?.let { ad ->
            ad.adInfo?.adsourceId?.let {
                NativeAdCache.putAd(it, ad)
            }
        }

        AdStatistics.reportRequestSuccess(adId)

        // A null ad is neither queued nor given a status. It still reaches showAd, which leaves the
        // banner as it is.
        if ((adView == null || !attachToWindow) && nativeAd != null) {
            NativeAdCache.addPendingAd(adId, nativeAd)
        }

        if (nativeAd != null) {
            NativeAdCache.setLoadStatus(adId, 925)
        }
        showAd(nativeAd, adView)
    }

    override fun pause() {
        // Passes the pause on to the current ad, if any.
        if (currentNativeAd != null && currentNativeAd != null) {
            currentNativeAd?.onPause()
        }
    }

    override fun resume() {
        // Passes the resume on to the current ad, if any.
        if (currentNativeAd != null && currentNativeAd != null) {
            currentNativeAd?.onResume()
        }
    }


}
