package com.ai.fly.utils

import android.content.Context
import android.net.Uri
import app.mediastore.MediaStoreProvider
import java.io.File

/**
 * The content uri that a share hands another app for one of this app's files.
 */
object ShareFileUtils {
    @JvmStatic
    fun getUriForFile(context: Context, file: File): Uri = MediaStoreProvider.toContentUri(context, file)
}
