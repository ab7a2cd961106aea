/*
 * Shows one native ad inside a frame, loading it through ATNative and falling back to ads held in
 * NativeAdCache. loadAd builds the DialogAdRender and the ATNativeAdView child on first use. It
 * then shows any ad queued as pending for adId and starts a fresh request with the size hints, and
 * the network callbacks route the result into showAd. showAd moves the ad view into this frame,
 * replaces and destroys the previous NativeAd, hooks impression, click and close listeners, then
 * renders and prepares. currentNativeAd, adView, tipView and attachToWindow are state shared by
 * these paths, and pause, resume and destroy forward to the current ad.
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
import com.dralavo.toponads.render.DialogAdRender
import com.dralavo.toponads.util.AdTipInflater
import com.dralavo.toponads.util.NativeAdCache

class TopOnFlowNativeUnifiedView: FrameLayout, AdLoader2,
    ATNativeNetworkListener {
    private val ctx: Context
    private val TAG = "TopOnDialogNativeUnifiedView"

    private var atNative: ATNative? = null

    /**
     * Size hints for the ad request; values at or below zero fall back to MATCH_PARENT or
     * WRAP_CONTENT in loadAd.
     */
    private var mediaViewWidthPx: Int = -1
    private var mediaViewHeightPx: Int = -1
    /**
     * Placement id used for requests, statistics and NativeAdCache keys; it stays empty if only
     * the three-argument constructor runs.
     */
    private var adId: String = ""

    private var dialogRender: DialogAdRender? = null
    private var adView: ATNativeAdView? = null
    private var tipView: View? = null
    /**
     * Tracks whether the view is attached to a window; onNativeAdLoaded reads it to decide whether
     * to also queue the ad as pending.
     */
    private var attachToWindow: Boolean = false

    /**
     * Ad currently bound to adView; showAd destroys it when a different ad replaces it, and pause,
     * resume and destroy act on it.
     */
    private var currentNativeAd: NativeAd? = null

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        ctx = context
    }

    /**
     * Passes null attributes to the five-argument constructor, which first runs the three-argument
     * one with defStyleAttr 0 and then stores the sizes and adId.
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
    }

    override fun createAdView(context: Context, widthPx: Int, heightPx: Int, adId: String): View? {
        return null
    }

    /**
     * Creates adView and tipView on the first call only and reuses them afterwards; tipView is
     * inflated here but is added to the frame only on the first impression.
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
        // Clearing the children also drops tipView, which the impression callback adds back.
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
        // The frame is made visible even when currentNativeAd is null.
        setVisibility(View.VISIBLE)
        tipView?.visibility = View.VISIBLE
        if (currentNativeAd != null) {
            try {
                var parent: ViewParent? = adView?.getParent()
                // A view can have only one parent, so an ad view still held by another container
                // is detached first; otherwise addView below would throw.
                if (adView != null && parent != null && parent != this) {
                    if (parent is ViewGroup) {
                        TopOnLogger.instance.log(
                            TAG,
                            "adView.parent this false, " + this::class.java.name
                        )
                        parent.removeView(adView)
                    }
                }
                // Adds the view only when it has no parent, so calling showAd again with the
                // adView already in this frame does not add it twice.
                if (adView != null && adView.getParent() == null) {
                    addView(adView)
                }
            } catch (e: Exception) {
                TopOnLogger.instance.log(TAG, "FlowNativeUnifiedView showAd error:" + e)
            }

            // Compares by equality: the earlier ad is destroyed only when a different one replaces
            // it, so showing the same ad again keeps it alive.
            if (this.currentNativeAd != null && this.currentNativeAd != currentNativeAd) {
                this.currentNativeAd!!.destory()
            }
            this.currentNativeAd = currentNativeAd

            currentNativeAd.setNativeEventListener(object : ATNativeEventExListener {
                override fun onAdImpressed(nativeAdView: ATNativeAdView, atInfo: ATAdInfo) {
                    // Adds the tip view once; later impressions find it already parented.
                    if (tipView?.parent == null) {
                        addView(tipView)
                    }
                    TopOnLogger.instance.log(TAG, "onAdImpressed adId:" + adId)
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
                    TopOnLogger.instance.log(TAG, "onAdClosed adId:" + atInfo.adsourceId)
                    // Closing removes the ad view from whatever holds it and clears its children,
                    // so a later showAd has to add it again and render it anew.
                    if (nativeAdView.getParent() != null) {
                        val parent = nativeAdView.getParent()
                        (parent as ViewGroup).removeView(nativeAdView)
                        nativeAdView.removeAllViews()
                    }
                }
            })

            try {
                // Rendering has to succeed before prepare; on failure the method returns, and the
                // view is left without a prepared ad.
                this.currentNativeAd?.renderAdView(adView, dialogRender)
            } catch (e: Exception) {
                TopOnLogger.instance.log(TAG, "FlowNativeUnifiedView renderAdView error:" + e)
                return
            }

            adView?.visibility = View.VISIBLE
            // prepare receives the render's view, so it runs only after renderAdView has filled
            // it.
            this.currentNativeAd?.prepare(adView, dialogRender?.getRenderView(), null)
        }
    }

    override fun destroy() {
        if (currentNativeAd != null && currentNativeAd != null) {
            currentNativeAd?.destory()
        }
    }

    override fun loadAd() {
        // The render is created once and kept across loads.
        if (dialogRender == null) {
            dialogRender = DialogAdRender(ctx)
        }

        adId = adId
        if (adView == null) {
            rebuildAdView()
        }
        // An ad queued earlier, while the view was detached or had no adView, is shown before the
        // new request starts.
        var pendingAd = NativeAdCache.pollPendingAd(adId)
        if (pendingAd != null && adView != null) {
            TopOnLogger.instance.log(TAG, "pending ad show")
            showAd(pendingAd, adView)
        }

        // A new ATNative is made on each call, with this view as its network listener.
        atNative = ATNative(ctx, adId, this)

        // Example: mediaViewWidthPx 0 gives MATCH_PARENT and 720 stays 720; a height of -1 gives
        // WRAP_CONTENT.
        val width = if (mediaViewWidthPx <= 0) ViewGroup.LayoutParams.MATCH_PARENT else mediaViewWidthPx
        val height = if (mediaViewHeightPx <= 0) ViewGroup.LayoutParams.WRAP_CONTENT else mediaViewHeightPx

        val templateMap = HashMap<String, Any>()
        templateMap["key_width"] = width
        templateMap["key_height"] = height

        atNative?.setLocalExtra(templateMap)
        atNative?.makeAdRequest()

        // Counted once per loadAd, whatever the request's later outcome.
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
        // On failure any cached ad for adId is shown instead, and in that case no failure status
        // is stored.
        val any = NativeAdCache.getAdOrAny(adId)
        if (any != null) {
            showAd(any, adView)
            return
        }
        NativeAdCache.setLoadStatus(adId, -925)
    }

    override fun onNativeAdLoaded() {
        // Nothing happens if the ATNative has no ad to hand over.
        val nativeAd = atNative?.nativeAd ?: return

        // The ad is cached under its ad source id, not under adId.
        nativeAd.adInfo?.adsourceId?.let {
            NativeAdCache.putAd(it, nativeAd)
        }

        AdStatistics.reportRequestSuccess(adId)

        // Queued for the next loadAd when there is no ad view or no window; the ad is still passed
        // to showAd below.
        if (adView == null || !attachToWindow) {
            NativeAdCache.addPendingAd(adId, nativeAd)
        }
        NativeAdCache.setLoadStatus(adId, 925)
        showAd(nativeAd, adView)
    }

    override fun pause() {
        // Forwards the pause to the current ad, if there is one.
        if (currentNativeAd != null && currentNativeAd != null) {
            currentNativeAd?.onPause()
        }
    }

    override fun resume() {
        // Forwards the resume to the current ad, if there is one.
        if (currentNativeAd != null && currentNativeAd != null) {
            currentNativeAd?.onResume()
        }
    }


}
