/*
 * Exports the canvas image to a path on the IO dispatcher, then hides the progress dialog and
 * either reports the path to the editor callback or shows an error toast.
 */
package com.dralavo.davinci.editor

import android.net.Uri
import android.widget.Toast
import com.dralavo.davinci.R
import com.dralavo.davinci.widget.DavinciView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * 真正开始导出图片
 */
internal suspend fun DavinciEditorFragment.realExport(path: String) {

    delay(500)

    val useWatermark = EditorConfig.davinciOption?.useWatermark ?: false
    var watermarkUri: Uri? = null
    try {
        // A missing or unparsable watermark URI leaves the value null instead of aborting the
        // export.
        watermarkUri = Uri.parse(EditorConfig.davinciOption?.watermarkUri)
    } catch (e: Exception) {
    }

    // Any export failure becomes false, so the progress dialog is still hidden below.
    val result = withContext(Dispatchers.IO) {
        try {
            requireView().findViewById<DavinciView>(R.id.davinciView)
                    .export(path, useWatermark, watermarkUri)
            true
        } catch (e: Exception) {
            false
        }
    }

    hideProgressDialog()

    if (result) {
        getEditorCallback()?.onExported(path)
    } else {
        Toast.makeText(getEditorContext(), R.string.de_pic_export_error, Toast.LENGTH_LONG).show()
    }
}
