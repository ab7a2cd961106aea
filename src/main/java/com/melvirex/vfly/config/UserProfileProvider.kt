/*
 * Supplies a SimpleUserProfile; the return type does not allow null.
 */
package com.melvirex.vfly.config

import com.melvirex.vfly.bean.SimpleUserProfile

/**
 * 用户档案提供者接口.
 */
interface UserProfileProvider {
    fun getSimpleUserProfile(): SimpleUserProfile
}
