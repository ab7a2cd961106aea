/*
 * Stores each emitted banner list as JSON under the banner preference key, then passes it to the
 * fragment's update with a banner reload callback and an error logger.
 */
package com.template.list.home.playhead

import androidx.lifecycle.Observer
import com.ai.fly.material.home.bean.MaterialBanner
import com.template.util.JsonParser
import com.yy.mobile.util.pref.SharedPrefUtils

class PlayBannerObserver(val fragment: PlayHeadFragment) : Observer<List<MaterialBanner>?> {
    override fun onChanged(t: List<MaterialBanner>?) {
        SharedPrefUtils.put("PREF_PLAY_BANNER_NEW", JsonParser.toJsonString(t))
        fragment.update(t, PlayBannerUpdate(this, t), RemoteBannerImageError)

    }
}
