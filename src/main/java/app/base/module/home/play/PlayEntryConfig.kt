package app.base.module.home.play

import app.shared.home.material.banner.FetchSwitch

/**
 * Whether the play head shows its banners: the same switch as the other play head's.
 */
object PlayEntryConfig {
    fun isEnabled(): Boolean = !FetchSwitch.isDisabled()
}
