package com.ai.material.videoeditor3.ui.collector

/**
 * One resource of the template that an input changed: [resPath] is the template's resource, [filePath] the
 * file that now holds its content, [skyNames] the timeline's effects that show it.
 */
class ModificationItem(private val resPath: String, val filePath: String) {

    private var skyNames: List<String>? = null

    fun getResPath(): String {
        return resPath
    }

    fun getSkyNames(): List<String>? {
        return skyNames
    }

    fun setSkyNames(names: List<String>?) {
        skyNames = names
    }
}
