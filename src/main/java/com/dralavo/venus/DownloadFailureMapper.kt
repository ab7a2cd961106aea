/*
 * Turns any error from the combined download-and-unzip flow into a VenusDownloadState with status
 * 5. The state carries the paths, the type and the throwable.
 */
package com.dralavo.venus

import com.dralavo.venus.bean.VenusDownloadState
import kotlin.jvm.internal.Ref

/**
 * Maps a download-and-unzip error to an error state.
 */
internal class DownloadFailureMapper(
    private val zipPath: String,
    private val venusFilesDir: String,
    private val venusType: String,
    private val url: Ref.ObjectRef<String>
) : (Throwable) -> VenusDownloadState {

    /**
     * url.element is read when the error arrives, so it reflects any change made to the shared Ref
     * before then.
     */
    override fun invoke(throwable: Throwable): VenusDownloadState {
        return VenusDownloadState(
            zipPath,
            venusFilesDir,
            venusType,
            url.element,
            5,
            throwable
        )
    }
}
