package com.melvirex.vfly

import android.content.Context
import android.content.Intent
import androidx.annotation.Keep
import com.melvirex.vfly.config.PushInitConfig

@Keep
interface PushService {
    /** Starts the push module with the app's config; the app's start calls it once. */
    fun initPush(context: Context, config: PushInitConfig?)

    fun bindAccount(uid: String)

    /** A null or empty uid unbinds the uid bound last. */
    fun unBindAccount(uid: String?)

    /** Reports each channel's saved token to the app's server again. */
    fun reportTokenToVFly()

    /** A screen broadcast's action (screen off, user present ...). */
    fun onScreenAction(context: Context, action: String)

    /**
     * True when the intent was a push notification click that the push module handled.
     */
    fun parseYYPushNotification(intent: Intent): Boolean

    /** This device's push token; null before one is issued. */
    fun getToken(): String?

    /** Forgets the tokens of every push channel, so new ones are issued. */
    fun clearToken()

    /**
     * True when the action link carries the push tag, that is, it came from a push.
     */
    fun actionHasPushTag(action: String): Boolean

    /**
     * The user's city or country, for location-targeted pushes.
     */
    fun setLocation(location: String)
}
