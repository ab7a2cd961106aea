/*
 * Shows a banner ad only to non-members: createAdView checks membership and the ad id, takes any
 * earlier banner out of the container, builds a new loader and view from the ad service, attaches
 * the view at screen width and starts loading. The loader and the view are held in fields shared
 * with destroy, pause and resume, which forward to the current loader. destroy detaches the view
 * and clears both fields, so the next createAdView starts fresh.
 */
package app.music.biz

import android.app.Activity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.view.View
import com.ai.fly.login.LoginService
import com.bi.musicstore.music.IAdService
import com.ad.admob.GpAdIdConfig
import com.dralavo.ad.AdServiceFactory
import com.dralavo.ad.loader.AdLoader2
import shared.core.common.util.DensityUtil
import tv.athena.core.axis.Axis

/**
 * Gp 广告接口实现类
 */
class GpBannerAdService : IAdService {

    private var gpBannerAdView: View? = null
    private var gpAdLoader: AdLoader2? = null

    override fun createAdView(activity: Activity, container: FrameLayout): View? {
        // The !! throws if Axis has no LoginService registered.
        val loginService = Axis.getService(LoginService::class.java)!!
        if (loginService.isMember()) {
            return null
        }

        val adId = GpAdIdConfig.getAdmobIds()?.musicSelectAdId
        if (adId.isNullOrEmpty()) {
            return null
        }

        // Detached first because adding a view that already has a parent throws.
        gpBannerAdView?.let {
            container.removeView(it)
        }

        // Without an ad service the previous view, if any, is re-added below.
        AdServiceFactory.instance.getService()?.let {
            gpAdLoader?.destroy()
            gpAdLoader = it.createBannerAdLoader()
            gpBannerAdView = gpAdLoader!!.createAdView(activity, -1, -1, adId)
        }
        gpBannerAdView?.let {
            container.addView(it, FrameLayout.LayoutParams(DensityUtil.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        gpAdLoader?.loadAd()
        return gpBannerAdView
    }

    override fun destroy() {
        gpAdLoader?.destroy()
        gpAdLoader = null
        gpBannerAdView?.let {
            val parent = it.parent
            if (parent is ViewGroup) {
                parent.removeView(it)
            }
        }
        gpBannerAdView = null
    }

    override fun pause() {
        gpAdLoader?.pause()
    }

    override fun resume() {
        gpAdLoader?.resume()
    }
}
