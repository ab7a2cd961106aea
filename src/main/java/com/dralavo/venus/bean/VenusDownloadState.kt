package com.dralavo.venus.bean

/**
 * One step of getting a venus model: the zip being fetched, the folder it unpacks into, the model
 * type and its address; state 1 downloading, 2 download failed, 3 downloaded, 5 failed; progress
 * runs from 0 to 1 over download and unzip; error tells why a failed step failed.
 */
data class VenusDownloadState(
    val filePath: String?,
    val venusFilesDir: String,
    val venusType: String,
    val url: String?,
    val state: Int,
    val progress: Float = 0f,
    val error: Throwable? = null
) {
    constructor(filePath: String?, venusFilesDir: String, venusType: String, url: String?, state: Int, error: Throwable?) :
            this(filePath, venusFilesDir, venusType, url, state, 0f, error)
}
