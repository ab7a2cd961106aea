package adapi

/**
 * What a full-screen ad tells its loader: loaded, failed to load or show, opened and closed.
 */
interface AdLoadListener {
    fun onAdLoaded(adId: String?)

    fun onAdFailedToLoad(adId: String?, error: String)

    fun onAdOpened(adId: String?)

    fun onAdFailedToShow(adId: String?, error: String, pid: String?)

    fun onAdClosed(adId: String?)
}
