package com.bi.minivideo.main.camera

object VideoRecordConstants {
    /** How many covers the edit screen offers. */
    const val COVER_COUNT = 8
}
