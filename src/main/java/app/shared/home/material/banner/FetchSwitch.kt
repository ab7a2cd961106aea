package app.shared.home.material.banner

import com.yy.mobile.util.pref.SharedPrefUtils

/**
 * Whether the play head skips reading and fetching its banners.
 */
object FetchSwitch {
    const val PREF_PLAY_HEAD_FETCH_DISABLED = "PREF_PLAY_HEAD_FETCH_DISABLED"

    fun isDisabled(): Boolean = SharedPrefUtils.getBoolean(PREF_PLAY_HEAD_FETCH_DISABLED, false)
}
