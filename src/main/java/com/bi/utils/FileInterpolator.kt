package com.bi.utils

import java.io.File

/**
 * Fills a list of frames up to a count by repeating frames evenly.
 */
object FileInterpolator {
    /** The files as they are when there are count or more (or none), else count of them in order. */
    fun interpolate(files: Array<File>, count: Int): List<File> {
        if (files.isEmpty() || files.size >= count) {
            return files.toList()
        }
        return List(count) { files[it * files.size / count] }
    }
}
