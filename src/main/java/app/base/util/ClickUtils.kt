/*
 * Forwards the fast-click check to the shared ClickUtil.
 */
package app.base.util

import app.shared.util.ClickUtil

object ClickUtils {
    fun isFastClick(): Boolean = ClickUtil.isFastClick()
}
