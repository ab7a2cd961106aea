package com.melvirex.vfly

import android.content.Intent
import androidx.annotation.Keep

@Keep
interface PushService {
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
