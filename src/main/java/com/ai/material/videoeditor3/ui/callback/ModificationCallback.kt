package com.ai.material.videoeditor3.ui.callback

import com.ai.material.videoeditor3.ui.collector.ModificationCollector

/**
 * Hears an input page's changes: before a change is handled, its collected modifications once
 * handled, and a change given up.
 */
interface ModificationCallback {
    fun preChanged()

    fun onChanged(modificationCollector: ModificationCollector)

    fun onCancel()
}
