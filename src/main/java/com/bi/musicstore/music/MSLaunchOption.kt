package com.bi.musicstore.music

/**
 * How the music store is opened: the tab to select first and whether the upload entry shows.
 */
class MSLaunchOption {
    @JvmField
    var selectTabId: Int? = null

    @JvmField
    var showUploadEntry: Boolean? = null
}
