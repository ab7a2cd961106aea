package app.shared.home.material.banner

import androidx.fragment.app.Fragment
import com.ai.fly.material.home.bean.MaterialBanner
import com.dralavo.router.Router
import tv.athena.klog.api.KLog

object BannerJumpHelper {
    /**
     * Opens the banner's url; a banner without one, or a fragment without a context, opens nothing.
     */
    fun jumpWithDialogIfNeed(fragment: Fragment, item: MaterialBanner, position: Int, tabType: String) {
        val context = fragment.context ?: return
        if (item.url.isNullOrEmpty()) {
            return
        }
        KLog.info("BannerJumpHelper", "jump $tabType $position ${item.url}")
        Router.openUri(context, item.url)
    }
}
