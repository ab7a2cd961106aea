package com.ai.material.videoeditor3.ui.collector

/**
 * One resource of the template that an input changed: [resPath] is the template's resource, [filePath] the
 * file that now holds its content, [skyNames] the timeline's effects that show it.
 */
class ModificationItem(private val resPath: String, val filePath: String) {

    private var skyNames: List<String>? = null

    /** The part of the file to show, in seconds; an end not after the start shows all of it. */
    var startTime = 0.0
    var endTime = 0.0

    /** The input's type ("image", "video" ...), its alignment and size, and the clip's options. */
    var inputType: String? = null
    var inputAlignment = 0
    var inputSize = 0
    var clipOptions: Map<String, Any>? = null
    var clipExtraData: String? = null

    fun getResPath(): String {
        return resPath
    }

    fun getSkyNames(): List<String>? {
        return skyNames
    }

    fun setSkyNames(names: List<String>?) {
        skyNames = names
    }

    fun names(): List<String>? = skyNames

    fun path(): String = filePath

    fun start(): Double = startTime

    fun end(): Double = endTime

    fun type(): String? = inputType

    fun alignment(): Int = inputAlignment

    fun size(): Int = inputSize

    fun clipOption(): Map<String, Any>? = clipOptions

    fun clipExtra(): String? = clipExtraData
}
