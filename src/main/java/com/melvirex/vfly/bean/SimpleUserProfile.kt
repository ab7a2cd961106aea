package com.melvirex.vfly.bean

/**
 * The signed-in user's profile in short, as a UserProfileProvider gives it to the push SDK.
 */
class SimpleUserProfile(val uid: Long?, val nickname: String?, val avatar: String?)
