/*
 * Rounds dp times system density: 1.5 dp at density 3 gives 5 px.
 */
package app.shared.util

import android.content.res.Resources

object DimenUtil {
    fun dpToPx(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}
