package app.shared.common.page

import android.app.Activity
import com.template.list.R

object PageUtil {
    /**
     * The page opened from a banner slides in from the right.
     */
    fun afterJump(activity: Activity) {
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left)
    }
}
