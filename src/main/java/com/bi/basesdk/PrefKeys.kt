package com.bi.basesdk

object PrefKeys {
    /** Set when a video was published, so the next save of its edit screen exports nothing. */
    const val KEY_HAS_PUBLISHED = "key_has_published"
}
