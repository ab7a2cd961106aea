package com.ai.fly.utils

import android.content.Context
import android.media.MediaScannerConnection

import java.io.File

/**
 * Makes a saved file show in the gallery.
 */
object MediaScanner {
    @JvmStatic
    fun scan(context: Context, file: File) {
        MediaScannerConnection.scanFile(context, arrayOf(file.absolutePath), null, null)
    }
}
