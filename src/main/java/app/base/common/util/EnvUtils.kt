package app.base.common.util

import android.text.TextUtils
import android.view.View
import java.util.Locale

object EnvUtils {
    /** True when the current locale lays text out right to left. */
    @JvmStatic
    fun isRTLayout(): Boolean =
        TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL
}
