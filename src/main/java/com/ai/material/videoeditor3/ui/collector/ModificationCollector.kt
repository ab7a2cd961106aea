package com.ai.material.videoeditor3.ui.collector

import java.io.File

/**
 * Collects what the handlers of one input change modify in the template, for the preview to reload.
 * A resource collected again keeps only its latest file.
 */
class ModificationCollector {

    private val items = LinkedHashMap<String, ModificationItem>()

    fun collect(resFile: File, file: File) {
        addModifiedFile(resFile.absolutePath, file.absolutePath)
    }

    fun addModifiedFile(resPath: String, filePath: String) {
        items[resPath] = ModificationItem(resPath, filePath)
    }

    fun getItems(): List<ModificationItem> {
        return ArrayList(items.values)
    }
}
