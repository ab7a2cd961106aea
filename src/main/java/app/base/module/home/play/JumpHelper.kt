/*
 * Hands a material banner's jump, with its index and origin, unchanged to the shared
 * BannerJumpHelper.
 */
package app.base.module.home.play

import androidx.fragment.app.Fragment
import app.shared.home.material.banner.BannerJumpHelper
import com.ai.fly.material.home.bean.MaterialBanner

object JumpHelper {
    fun jumpWithDialogIfNeed(fragment: Fragment, material: MaterialBanner, idx: Int, whereFrom: String) {
        BannerJumpHelper.jumpWithDialogIfNeed(fragment, material, idx, whereFrom)
    }
}
