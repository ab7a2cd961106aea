package com.ai.material.videoeditor3.ui.collector

import app.handler.clip.ClipTask
import java.io.File

/**
 * Collects what the handlers of one input change modify in the template, for the preview to reload.
 * A resource collected again keeps only its latest file.
 */
class ModificationCollector {

    private val items = LinkedHashMap<String, ModificationItem>()

    private val clipTasks = ArrayList<ClipTask>()

    fun collect(resFile: File, file: File) {
        addModifiedFile(resFile.absolutePath, file.absolutePath)
    }

    fun addModifiedFile(resPath: String, filePath: String) {
        items[resPath] = ModificationItem(resPath, filePath)
    }

    fun addModifiedFile(resFile: File, file: File) = collect(resFile, file)

    fun collectFile(resFile: File, file: File) = collect(resFile, file)

    fun collectPath(resPath: String, filePath: String) = addModifiedFile(resPath, filePath)

    fun addModifiedPath(resPath: String, filePath: String) = addModifiedFile(resPath, filePath)

    /** A video to cut into the template; its output is a modified resource too. */
    fun addClipTask(task: ClipTask) {
        clipTasks.add(task)
        addModifiedFile(task.outputPath, task.outputPath)
    }

    fun getClipTasks(): List<ClipTask> {
        return ArrayList(clipTasks)
    }

    fun getItems(): List<ModificationItem> {
        return ArrayList(items.values)
    }
}
