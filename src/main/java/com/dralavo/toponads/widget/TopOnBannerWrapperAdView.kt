/*
 * Wraps a banner ad in a frame that stays hidden until a banner loads, then shows it with a tip
 * view laid over it. requestBanner first runs on the frame's first global layout unless loadAd has
 * already requested after that layout. It installs a listener that logs each callback and reports
 * request, click, failure and show events to AdStatistics under adId. The listener makes the frame
 * visible on load and adds the tip view on first show.
 */
package com.dralavo.toponads.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout

import com.anythink.banner.api.ATBannerExListener
import com.anythink.banner.api.ATBannerView
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.ATNetworkConfirmInfo
import com.anythink.core.api.AdError
import com.dralavo.ad.loader.AdLoader2
import com.dralavo.ad.statistic.AdStatistics
import com.dralavo.toponads.TopOnLogger
import com.dralavo.toponads.util.AdTipInflater

class TopOnBannerWrapperAdView : FrameLayout, AdLoader2 {

    private val TAG = "TopOnBannerWrapperAdView"
    private val ctx: Context

    private val adView: ATBannerView
    private var tipView: View? = null
    private var adId: String? = null

    /**
     * Set once by the first global layout; loadAd requests directly only after this is true.
     */
    private var initialLayoutComplete = false
    /**
     * True only when loadAd requested after layout. A loadAd call before layout leaves it false,
     * so the first layout pass makes the request instead.
     */
    private var adHasLoaded = false

    override fun pause() {
    }

    override fun resume() {
    }

    override fun createAdView(context: Context, mediaViewWidthPx: Int, mediaViewHeightPx: Int, adId: String): View? {
        return null
    }

    override fun destroy() {
        adView.destroy()
    }

    /**
     * 通过Java 的方式创建一个对象
     * @param context Context
     * @param adId 广告ID/代码位ID
     */
    constructor(context: Context, adId: String) : this(context, null, adId)

    /**
     * The delegated constructor runs first and registers the layout listener. adId is assigned
     * right after, before any layout pass can call requestBanner, so the request sees it.
     */
    constructor(context: Context, attrs: AttributeSet?, adId: String) : this(context, attrs, 0) {
        this.adId = adId
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        ctx = context

        removeAllViews()

        this.visibility = View.GONE

        adView = ATBannerView(context)
        tipView = AdTipInflater.inflateTipView(context)

        val lp = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams = lp
        addView(adView, lp)

        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                viewTreeObserver.removeOnGlobalLayoutListener(this)
                if (!initialLayoutComplete) {
                    initialLayoutComplete = true
                    if (!adHasLoaded) {
                        requestBanner()
                    }
                }
            }
        })
    }

    fun requestBanner() {
        adView.setPlacementId(adId)
        // Falls back to a freshly inflated tip view when none exists; that copy is not stored in
        // tipView.
        val wrapperView = tipView ?: AdTipInflater.inflateTipView(context)
        // The listener captures the tip view shared by all requests. A later request replaces
        // the listener only.
        adView.setBannerAdListener(object : ATBannerExListener {
            override fun onBannerAutoRefreshFail(error: AdError?) {
                TopOnLogger.instance.log(TAG, "onBannerAutoRefreshFail adId:$adId error:${error?.fullErrorInfo}")
            }

            override fun onBannerAutoRefreshed(entity: ATAdInfo?) {
                TopOnLogger.instance.log(TAG, "onBannerAutoRefreshed adId:$adId")
            }

            override fun onBannerClicked(entity: ATAdInfo?) {
                TopOnLogger.instance.log(TAG, "onBannerClicked adId:$adId")
                AdStatistics.reportAdClick(adId)
            }

            override fun onBannerClose(entity: ATAdInfo?) {
                TopOnLogger.instance.log(TAG, "onBannerClose adId:$adId")
            }

            override fun onBannerFailed(error: AdError?) {
                TopOnLogger.instance.log(TAG, "onBannerFailed error:${error?.fullErrorInfo}, adId:$adId")
                val code = error?.code
                // Failures without an error code are logged but not reported.
                if (code != null) {
                    AdStatistics.reportRequestFailure(adId, code, error?.fullErrorInfo)
                }
            }

            override fun onBannerLoaded() {
                TopOnLogger.instance.log(TAG, "onBannerLoaded adId:$adId")
                AdStatistics.reportRequestSuccess(adId)
                visibility = View.VISIBLE
            }

            override fun onBannerShow(entity: ATAdInfo?) {
                // The parent check keeps the tip view from being added twice, since addView throws
                // for a child that already has a parent. Later show callbacks only report.
                if (wrapperView?.parent == null) {
                    addView(wrapperView)
                }
                AdStatistics.reportShowSuccess(adId)
            }

            override fun onDeeplinkCallback(isSuccess: Boolean, entity: ATAdInfo?, isReturnUrl: Boolean) {
                TopOnLogger.instance.log(TAG, "onDeeplinkCallback adId:$adId")
            }

            override fun onDownloadConfirm(context: Context?, entity: ATAdInfo?, info: ATNetworkConfirmInfo?) {
                TopOnLogger.instance.log(TAG, "onDownloadConfirm adId:$adId")
            }
        })

        // Local extras passed to the banner before loading set adaptive type and orientation to 0.
        // The width equals the screen width in pixels, e.g. 1080 on a 1080-pixel-wide display.
        val map = hashMapOf<String, Any>()
        val type = 0
        map["adaptive_type"] = type
        map["adaptive_orientation"] = 0
        map["adaptive_width"] = resources.displayMetrics.widthPixels
        adView.setLocalExtra(map)
        adView.loadAd()
        AdStatistics.reportAdRequest(adId)
    }

    override fun loadAd() {
        // Called before the first layout, adHasLoaded becomes false and the layout pass makes the
        // request. Called after, it requests now and stores true. Each call after layout starts a
        // new request.
        adHasLoaded = if (initialLayoutComplete) {
            requestBanner()
            true
        } else {
            false
        }
    }
}
