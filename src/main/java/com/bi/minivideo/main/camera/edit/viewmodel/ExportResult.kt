package com.bi.minivideo.main.camera.edit.viewmodel

/**
 * An export's outcome for the edit screen: 1 failed, 2 saved (at path), 3 started.
 */
data class ExportResult(val code: Int, val path: String = "")
