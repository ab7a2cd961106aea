package com.bi.musicstore.music

/**
 * How the music store is opened: the tab to select first, whether the upload entry shows, and
 * whether a local track is cut to a clip of clipDurationS seconds (20 when unset) before it is used.
 */
class MSLaunchOption {
    @JvmField
    var selectTabId: Int? = null

    @JvmField
    var showUploadEntry: Boolean? = null

    @JvmField
    var needRealClip: Boolean? = null

    @JvmField
    var clipDurationS: Long? = null
}
