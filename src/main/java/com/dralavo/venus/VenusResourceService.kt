package com.dralavo.venus

/**
 * The Venus model resources, found through Axis; released when the main screen goes.
 */
interface VenusResourceService {
    fun onDestroy()
}
