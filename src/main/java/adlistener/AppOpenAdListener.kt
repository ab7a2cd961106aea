package adlistener

/**
 * Told when an app open ad shows, is dismissed, or fails to come.
 */
interface AppOpenAdListener {
    fun onAdShow()

    fun onAdDismiss()

    fun onAdFailed(errorCode: String, errorMsg: String)
}
