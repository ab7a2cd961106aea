/*
 * Reports a banner click by passing it unchanged to the shared BannerStat.
 */
package app.base.module.home.play.report

import app.shared.home.material.banner.stat.BannerStat
import com.ai.fly.material.home.bean.MaterialBanner

object BannerReporter {
    fun reportClick(banner: MaterialBanner) {
        BannerStat.onBannerClick(banner)
    }
}
