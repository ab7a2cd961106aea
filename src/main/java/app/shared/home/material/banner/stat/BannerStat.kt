/*
 * Sends banner and content click events to StatisticsAgent with the banner's id, text and url.
 */
package app.shared.home.material.banner.stat

import com.ai.fly.material.home.bean.MaterialBanner
import com.dralavo.commonutil.util.statistics.StatisticsAgent

object BannerStat {
    fun onBannerClick(item: MaterialBanner) {
        report("PlayBannerClick", item)
    }

    fun onContentClick(item: MaterialBanner) {
        report("PlayContentClick", item)
    }

    private fun report(event: String, item: MaterialBanner) {
        val params = HashMap<String, String>()
        // A null field is sent as an empty string, so all three keys are always present.
        params["id"] = item.id ?: ""
        params["text"] = item.text ?: ""
        params["url"] = item.url ?: ""
        StatisticsAgent.getInstance().onEventWithParams(event, event, params)
    }
}
