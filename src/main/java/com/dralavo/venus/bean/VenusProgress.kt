package com.dralavo.venus.bean

/**
 * How far the unzip of a venus model's zip has come: state 4 while unzipping, 6 once it is
 * unpacked; progress runs from 0 to 1.
 */
data class VenusProgress(
    val zipFilePath: String,
    val venusFileDir: String,
    val venusType: String,
    val url: String,
    val state: Int,
    val progress: Float
)
