/*
 * Builds a SimpleUserProfile from MainService's profile, copying uid, nickname and avatar; each is
 * null when the service or its profile is missing.
 */
package com.ai.fly.push

import com.ai.fly.main.MainService
import com.melvirex.vfly.bean.SimpleUserProfile
import com.melvirex.vfly.config.UserProfileProvider
import tv.athena.core.axis.Axis

class UserProfileConfig : UserProfileProvider {
    override fun getSimpleUserProfile(): SimpleUserProfile {
        val simpleUserProfile = Axis.getService(MainService::class.java)?.simpleUserProfile

        return SimpleUserProfile(
            simpleUserProfile?.uid ?: null,
            simpleUserProfile?.nickname ?: null,
            simpleUserProfile?.avatar ?: null
        )
    }
}
