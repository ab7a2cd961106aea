package app.shared.util

import base.core.util.click.ClickUtils

object ClickUtil {
    private const val FAST_CLICK_INTERVAL_MS = 500L

    /**
     * True for a tap that follows the previous one within half a second.
     */
    fun isFastClick(): Boolean = ClickUtils.isFastClick(FAST_CLICK_INTERVAL_MS)
}
