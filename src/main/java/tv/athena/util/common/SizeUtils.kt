package tv.athena.util.common

import android.content.res.Resources

/**
 * Converts display sizes to pixels.
 */
object SizeUtils {
    @JvmStatic
    fun dp2px(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}
