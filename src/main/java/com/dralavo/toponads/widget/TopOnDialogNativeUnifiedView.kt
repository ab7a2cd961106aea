/*
 * Shows a native ad inside a frame kept hidden until an ad is ready, with a tip view added on the
 * first impression. loadAd prepares the renderer and ad view, shows any pending or cached ad from
 * NativeAdCache at once, then starts a fresh ATNative request with this object as network
 * listener. onNativeAdLoaded caches the new ad, queues it as pending when there is no ad view or
 * the frame is off-window, and passes it to showNativeAd. showNativeAd moves the ad view into this
 * frame, swaps listeners and renders. A failed load hides the frame only when the cache holds
 * nothing for adId.
 */
package com.dralavo.toponads.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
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
import com.dralavo.toponads.render.NativeAdRender
import com.dralavo.toponads.util.AdTipInflater
import com.dralavo.toponads.util.NativeAdCache

class TopOnDialogNativeUnifiedView : FrameLayout, AdLoader2, ATNativeNetworkListener {

    private val TAG = "TopOnDialogNativeUnifiedView"
    private val ctx: Context

    /**
     * AD View
     */
    private var adView: ATNativeAdView? = null
    private var atNative: ATNative? = null
    private var mediaViewWidthPx = -1
    private var mediaViewHeightPx = -1

    /**
     * Creates the ad view and tip view lazily. This is the only place tipView is created, so it
     * stays null until the first rebuildAdView.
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

    fun rebuildAdView() {
        // Removes every child, the tip view included, so onAdImpressed adds it again on the next
        // impression.
        removeAllViews()
        adView = getUnifiedNativeAdView()
        applyAdViewLayout()
        addView(adView)
    }

    fun applyAdViewLayout() {
        val lp = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        adView?.layoutParams = lp
    }

    private var currentNativeAd: NativeAd? = null
    private var dialogRender: NativeAdRender? = null
    private var tipView: View? = null

    fun showNativeAd(nativeAd: NativeAd?, adView: ATNativeAdView?) {
        if (nativeAd == null) return
        visibility = View.VISIBLE
        tipView?.visibility = View.VISIBLE

        // A view can have only one parent, so the ad view is first detached from any container
        // other than this one, then attached here if it has no parent.
        if (adView != null) {
            try {
                val adParent = adView.parent
                if (adParent != null && adParent != this) {
                    if (adParent is ViewGroup) {
                        TopOnLogger.log(TAG, "adView.parent this false " + TopOnDialogNativeUnifiedView::class.java.name)
                        adParent.removeView(adView)
                    }
                }
                if (adView.parent == null) {
                    addView(adView)
                }
            } catch (e: Exception) {
                TopOnLogger.log(TAG, "showAd error $e")
            }
        }
        // The previous ad is destroyed only when a different instance replaces it; showing the
        // same ad again keeps it alive.
        if (currentNativeAd !== nativeAd) {
            currentNativeAd?.destory()
        }

        currentNativeAd = nativeAd
        currentNativeAd?.setNativeEventListener(object : ATNativeEventExListener {
            override fun onAdImpressed(view: ATNativeAdView, entity: ATAdInfo) {
                // Added on the first impression only; the parent check stops addView from throwing
                // when the tip view is already attached.
                if (tipView?.parent == null) {
                    addView(tipView)
                }
                TopOnLogger.log(TAG, "onAdImpressed adId:$adId")
                AdStatistics.reportShowSuccess(adId)
            }

            override fun onAdClicked(view: ATNativeAdView, entity: ATAdInfo) {
                TopOnLogger.log(TAG, "onAdClicked adId:$adId")
                AdStatistics.reportAdClick(adId)
            }

            override fun onDeeplinkCallback(view: ATNativeAdView, entity: ATAdInfo, isSuccess: Boolean) {

            }

            override fun onAdVideoStart(view: ATNativeAdView) {
                TopOnLogger.log(TAG, "onAdVideoStart")
            }

            override fun onAdVideoEnd(view: ATNativeAdView) {
                TopOnLogger.log(TAG, "onAdVideoEnd")
            }

            override fun onAdVideoProgress(view: ATNativeAdView, progress: Int) {
                TopOnLogger.log(TAG, "onAdVideoProgress progress:$progress")
            }
        })
        currentNativeAd?.setDislikeCallbackListener(object : ATNativeDislikeListener {
            override fun onAdCloseButtonClick(view: ATNativeAdView, entity: ATAdInfo) {
                TopOnLogger.log(TAG, "onAdClosed adId:$adId")
                // Detaches the closed ad view and clears its children. The adView field still
                // holds it, so a later showNativeAd finds it parentless and attaches it again.
                if (view.parent != null) {
                    (view.parent as ViewGroup).removeView(view)
                    view.removeAllViews()
                }
            }
        })

        // Listeners are set before render and prepare. A render failure hides the view and skips
        // prepare.
        try {
            currentNativeAd?.renderAdView(adView, dialogRender)
        } catch (e: Exception) {
            TopOnLogger.log(TAG, "renderAdView error $e")
            visibility = View.GONE
            tipView?.visibility = View.GONE
            return
        }
        currentNativeAd?.prepare(adView, dialogRender?.adRenderer, null)
    }

    fun showCachedAd(cachedAdId: String) {
        val nativeAd = NativeAdCache.getAdOrAny(cachedAdId)
        val unifiedNativeAdView = adView
        if (nativeAd != null && unifiedNativeAdView != null) {
            showNativeAd(nativeAd, unifiedNativeAdView)
        }
    }

    override fun pause() {
        currentNativeAd?.let {
            currentNativeAd?.onPause()
        }
    }

    override fun resume() {
        currentNativeAd?.let {
            currentNativeAd?.onResume()
        }
    }

    override fun destroy() {
        currentNativeAd?.let {
            currentNativeAd?.destory()
        }
    }

    override fun createAdView(context: Context, mediaViewWidthPx: Int, mediaViewHeightPx: Int, adId: String): View? {
        return null
    }

    /**
     * Width and height default to -1, which loadAd turns into WRAP_CONTENT for the request size.
     */
    constructor(context: Context, mediaViewWidthPx: Int = -1, mediaViewHeightPx: Int = -1, adId: String) : this(context, null, mediaViewWidthPx, mediaViewHeightPx, adId)

    constructor(context: Context, attrs: AttributeSet?, mediaViewWidthPx: Int, mediaViewHeightPx: Int, adId: String) : this(context, attrs, 0) {
        this.mediaViewWidthPx = mediaViewWidthPx
        this.mediaViewHeightPx = mediaViewHeightPx
        this.adId = adId
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        visibility = View.GONE
        tipView?.visibility = View.GONE
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        ctx = context
    }

    private var adId: String = ""

    override fun loadAd() {
        // The renderer must exist before showNativeAd runs below, since both renderAdView and
        // prepare take it.
        if (dialogRender == null) {
            dialogRender = NativeAdRender(ctx)
        }
        val localAdId = adId
        // Built only once; it stays hidden until showNativeAd has an ad to display.
        if (adView == null) {
            rebuildAdView()
            visibility = View.GONE
            tipView?.visibility = View.GONE
        }
        // A pending ad for this adId takes precedence; otherwise a cached one is tried, so
        // something can appear before the new request returns.
        val pendingAd = NativeAdCache.pollPendingAd(localAdId)
        if (pendingAd != null && adView != null) {
            TopOnLogger.log(TAG, "pending ad show")
            showNativeAd(pendingAd, adView)
        } else {
            showCachedAd(localAdId)
        }
        // A new ATNative is made on each call, replacing the reference that onNativeAdLoaded reads
        // its ad from.
        atNative = ATNative(ctx, localAdId, this)
        // Sizes of zero or less become WRAP_CONTENT: -1 gives -2, while 300 stays 300.
        val width = if (mediaViewWidthPx <= 0) ViewGroup.LayoutParams.WRAP_CONTENT else mediaViewWidthPx
        val height = if (mediaViewHeightPx <= 0) ViewGroup.LayoutParams.WRAP_CONTENT else mediaViewHeightPx
        val map = hashMapOf<String, Any>()
        map["key_width"] = width
        map["key_height"] = height
        atNative?.setLocalExtra(map)
        atNative?.makeAdRequest()
        AdStatistics.reportAdRequest(adId)
    }

    /**
     * Tracks whether the frame is attached to a window; onNativeAdLoaded queues its ad as pending
     * while this is false.
     */
    private var attachToWindow = false

    public override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        attachToWindow = true
    }

    public override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        attachToWindow = false
    }

    override fun onNativeAdLoaded() {
        val ad: NativeAd? = atNative?.nativeAd
        ad?.let {
            val adInfo = it.adInfo
            // Cached under the ad source id from the ad info, a key separate from adId. An ad with
            // no source id is not cached.
            val anyFactorAdId = adInfo?.adsourceId
            if (anyFactorAdId != null) {
                NativeAdCache.putAd(anyFactorAdId, it)
            }
        }
        AdStatistics.reportRequestSuccess(adId)
        // Queued when it cannot be shown now, so the next loadAd for adId picks it up first.
        // showNativeAd is still called below either way.
        if ((adView == null || !attachToWindow) && ad != null) {
            NativeAdCache.addPendingAd(adId, ad)
        }

        if (ad != null) {
            // The positive status is set only when an ad came back; onNativeAdLoadFail sets the
            // negated value.
            NativeAdCache.setLoadStatus(adId, 925)
        }
        showNativeAd(ad, adView)
    }

    override fun onNativeAdLoadFail(error: AdError?) {
        // Unlike the banner, the failure is reported even when the error or its code is null.
        AdStatistics.reportRequestFailure(adId, error?.code, error?.fullErrorInfo)

        // A cached ad for adId leaves the frame as it is, so an ad already shown stays visible.
        // Only with nothing cached is the status set and the frame hidden.
        val cached = NativeAdCache.getAdOrAny(adId)
        if (cached != null) return
        NativeAdCache.setLoadStatus(adId, -925)
        visibility = View.GONE
        tipView?.visibility = View.GONE
    }
}
