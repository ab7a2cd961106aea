/*
 * Shows an Audience Network native video ad inside this FrameLayout and falls back on ads held in
 * FbAdsCacheManager. loadAd first shows a pending or cached ad for the placement, then starts a
 * new NativeAd request. That request's listener either inflates the loaded ad and stores it in the
 * cache, or hides the view and tries the cache again. inflateAd builds the child NativeAdLayout,
 * binds the ad's text, icon and media, and registers them for clicks; adView stays null until
 * inflateAd first runs. attachToWindow, kept current by the attach callbacks, decides whether a
 * freshly loaded ad is also queued as pending.
 */
package com.dralavo.overseaads.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdOptionsView
import com.facebook.ads.MediaView
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdLayout
import com.dralavo.ad.loader.AdLoader2
import com.dralavo.ad.statistic.AdStatistics
import com.dralavo.overseaads.AdLogDelegate
import com.dralavo.overseaads.R
import com.dralavo.overseaads.statistic.FbNativeAdListener
import com.dralavo.overseaads.util.FbAdsCacheManager
import com.dralavo.overseaads.util.MediationUtil

/**
 * FB Audience Network 的视频流原生广告 View.
 */

@SuppressLint("ViewConstructor")
class FbVideoFlowNativeUnifiedView(
    private val ctx: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
    private val adId: String?
) : FrameLayout(ctx, attrs, defStyleAttr), AdLoader2 {

    companion object {
        const val TAG = "FbVideoFlowNativeUnifiedView"
    }

    /**
     * Media size given to the secondary constructors, -1 when the caller omits it.
     */
    private var mediaViewWidthPx: Int = -1
    private var mediaViewHeightPx: Int = -1

    // 记录当前是否依附在窗口上

    private var nativeAdMedia: MediaView? = null
    /**
     * True between onAttachedToWindow and onDetachedFromWindow; onAdLoaded reads it to decide
     * whether the loaded ad must also be queued as pending.
     */
    private var attachToWindow: Boolean = false
    /**
     * The most recent request; onAdLoaded ignores any callback whose ad is not this exact object.
     */
    private var nativeAd: NativeAd? = null
    /**
     * Set only by inflateAd, so a random cached ad can be shown by loadAd or showCachedAd only
     * after some ad has already been inflated once.
     */
    private var adView: NativeAdLayout? = null

    /**
     * Reports the request and shows what the cache already holds, then always starts a network
     * load for the same placement. A pending ad is inflated whether or not adView exists, while a
     * random cached ad needs an existing adView.
     */
    override fun loadAd() {
        // 如果adId是null, 那么不会处理
        val adId = adId ?: return

        AdStatistics.reportAdRequest(adId)

        // 从缓存池中, 尝试获取广告将其显示
        FbAdsCacheManager.let { manager ->
            //如果有未显示的广告, 那么优先显示
            val pendingShowAd = manager.pollPendingShowAd(adId)
            if (pendingShowAd != null) {
                inflateAd(pendingShowAd)
            } else {
                // 显示缓存池中的一条广告
                val cacheAd = manager.getNativeAdOrRandom(adId)
                if (adView != null && cacheAd != null) {
                    inflateAd(cacheAd)
                    AdLogDelegate.instance.onEvent(TAG, "VideoFlowNative showCacheAd---ad--$adId")
                }
            }
        }

        // Created after the cache step, so a cached ad can already be on screen while this request
        // is in flight.
        nativeAd = NativeAd(context, adId)


        val adListener = object : FbNativeAdListener() {
            override fun onError(ad: Ad?, error: AdError?) {
                super.onError(ad, error)
                AdLogDelegate.instance
                    .onEvent(
                        "FbNativeAdListener", "VideoFlowNative onError---ad--${ad?.placementId}---errorMSg---${error?.errorMessage}"
                    )

                // Hides the view first; showCachedAd can make it visible again through inflateAd
                // when both a cached ad and an adView exist.
                setVisibility(View.GONE)

                FbAdsCacheManager.let { manager ->
                    val cacheAd = manager.getNativeAdOrRandom(adId)
                    if (cacheAd != null) {
                        showCachedAd(adId)
                    } else {
                        // No fallback is available, so the placement's load status becomes -925,
                        // the negative of the 925 written after a successful load.
                        manager.setLoadStatus(adId, -925)
                    }
                }

            }

            override fun onAdLoaded(ad: Ad?) {
                super.onAdLoaded(ad)
                // Drops callbacks from an ad that is no longer current, for example one started by
                // an earlier loadAd call on this view.
                if (nativeAd == null || nativeAd != ad) {
                    setVisibility(View.GONE)
                    return
                }

                // An invalidated ad is neither shown nor cached; a cached ad is tried instead.
                if (nativeAd?.isAdInvalidated == true) {
                    setVisibility(View.GONE)
                    val cacheAd = FbAdsCacheManager.getNativeAdOrRandom(adId)
                    if (cacheAd != null) {
                        showCachedAd(adId)
                    }
                    return
                }

                // Inflated before it is cached, so the same NativeAd object is both on screen and
                // in the cache pool.
                inflateAd(nativeAd!!)

                // 加入到缓存池中
                ad?.placementId?.let {
                    FbAdsCacheManager.putNativeAd(it, nativeAd!!)
                }


                // 如果当前adView为null  或者 当前的AdView未依附在窗口中, 那么需要加入到缓存池中, 方便下次使用
                if (adView == null || !attachToWindow) {
                    // Queued as pending, for example when the view is detached, so that the next
                    // loadAd for adId shows it first through pollPendingShowAd.
                    FbAdsCacheManager.putPendingShowAd(adId, nativeAd!!)
                }

                // ad is non-null here because the check above made it equal to a non-null
                // nativeAd, so status 925 is written on every successful load.
                ad?.let {
                    // 加载好的
                    FbAdsCacheManager.setLoadStatus(adId, 925)
                }

                AdLogDelegate.instance
                    .onEvent(
                        "FbNativeAdListener", "VideoFlowNative onAdLoaded---ad--${ad?.placementId}"
                    )
            }

            override fun onLoggingImpression(ad: Ad?) {
                super.onLoggingImpression(ad)
            }

            override fun onAdClicked(ad: Ad?) {
                super.onAdClicked(ad)
            }
        }

        // 构建广告加载配置并设置监听
        nativeAd?.let { it.loadAd(it.buildLoadAdConfig().withAdListener(adListener).build()) }
    }

    override fun pause() {
    }

    override fun resume() {
    }

    /**
     * Releases only the media view and the current nativeAd; ads held by FbAdsCacheManager are not
     * touched.
     */
    override fun destroy() {
        nativeAdMedia?.destroy()
        // 先解除注册, 然后再将其销毁
        nativeAd?.unregisterView()
        nativeAd?.destroy()
    }

    public override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        attachToWindow = true
    }

    public override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        attachToWindow = false
    }

    /**
     * Always returns null; this view renders its ad itself through loadAd and inflateAd.
     */
    override fun createAdView(context: Context, width: Int, height: Int, adId: String): View? {
        return null
    }

    /**
     * Inflates a random cached ad for adId only when an adView already exists; if either is
     * missing, visibility is left as it was.
     */
    fun showCachedAd(adId: String?) {
        if (adId == null) {
            setVisibility(View.GONE)
            return
        }

        val cacheAd = FbAdsCacheManager.getNativeAdOrRandom(adId)
        if (adView != null && cacheAd != null) {
            inflateAd(cacheAd)
            AdLogDelegate.instance.onEvent(TAG, "VideoFlowNative showCacheAd---ad--$adId")
        }
    }


    /**
     * Builds a view with a null ad id, so loadAd returns at once without loading.
     */
    constructor(context: Context) : this(context, -1, -1, null)

    constructor(context: Context, width: Int = -1, height: Int = -1, adId: String?) :
            this(context, null, width, height, adId)

    /**
     * Every secondary constructor ends here: the view starts GONE with full-width, wrap-content
     * params and becomes visible only in inflateAd.
     */
    constructor(context: Context, attrs: AttributeSet?, width: Int, height: Int,
                adId: String?) :
        this(
            context, attrs, 0, adId
        ) {
        this.mediaViewWidthPx = width
        this.mediaViewHeightPx = height
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        visibility = View.GONE
    }

    /**
     * 将NativeAdView填充到当前的View中.
     */
    fun inflateAd(ad: NativeAd?) {
        // A null ad only hides the view; the previous children stay in place.
        if (ad == null) {
            setVisibility(View.GONE)
            return
        }

        // Releases the previous media view and clears any earlier registration of this ad before
        // it is registered again below, so a cached ad can be inflated again.
        nativeAdMedia?.destroy()
        ad.unregisterView()

        removeAllViews()

        // A fresh layout is inflated on every call, replaces adView and becomes the only child.
        adView = inflate(ctx, R.layout.ad_fb_video_flow_native_unified, null) as NativeAdLayout
        this.addView(adView)

        var adChoicesContainer: LinearLayout? = null
        adChoicesContainer = adView?.findViewById(R.id.ad_choices_container)
        // AdOptionsView is bound to both the ad and the new layout, then placed at index 0 of the
        // emptied choices container.
        val adOptionsView = AdOptionsView(context, ad, adView)

        // 移除旧的AdOptionsView
        adChoicesContainer?.removeAllViews()
        adChoicesContainer?.addView(adOptionsView, 0)

        // Create native UI using the ad metadata.
        val nativeAdIcon: MediaView = adView!!.findViewById<MediaView>(R.id.native_ad_icon)!!
        // The !! make the icon, title, body and call-to-action ids mandatory in the layout, while
        // native_ad_media may be absent.
        val nativeAdTitle: TextView = adView!!.findViewById<TextView>(R.id.native_ad_title)!!
        val nativeAdBody: TextView = adView!!.findViewById<TextView>(R.id.native_ad_body)!!
        nativeAdMedia = adView!!.findViewById(R.id.native_ad_media)
        val nativeAdCallToAction: TextView = adView!!.findViewById<TextView>(R.id.native_ad_call_to_action)!!

        // Set the Text.
        nativeAdTitle.text = ad.getAdvertiserName()
        nativeAdBody.text = ad.getAdBodyText()
        // INVISIBLE rather than GONE, so the button keeps its space in the layout when the ad has
        // no call to action.
        nativeAdCallToAction.visibility =
            if (ad.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        nativeAdCallToAction.text = ad.getAdCallToAction()

        // Every bound view is clickable; the media view is added only when the layout contains
        // one.
        val clickableViews = ArrayList<View>().apply {
            add(nativeAdTitle)
            add(nativeAdBody)
            add(nativeAdCallToAction)
            nativeAdMedia?.let { add(it) }
            add(nativeAdIcon)
        }

        ad.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews)


        visibility = View.VISIBLE


        // 根据配置决定是否拦截媒体区域子View的点击
        adView?.findViewById<GpClickInterceptOptLayout>(R.id.mediaAreaFlWrapper)?.apply {
            // Interception is switched on when MediationUtil.isAdEnabled() is false, so touches no
            // longer reach the media area's children.
            childClickDisable(!MediationUtil.isAdEnabled())
        }

        AdLogDelegate.instance.onEvent(TAG, "VideoFlowNative inflateAd---ad--$adId")
    }

}
