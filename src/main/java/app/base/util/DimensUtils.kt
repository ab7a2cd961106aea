/*
 * Converts dp to pixels by delegating to the shared DimenUtil.
 */
package app.base.util

import app.shared.util.DimenUtil

object DimensUtils {
    fun dp2px(dp: Float): Int = DimenUtil.dpToPx(dp)
}
