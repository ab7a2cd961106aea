/*
 * Flattens a path by replacing every slash with a hyphen, so a/b.mp4 becomes a-b.mp4.
 */
package com.ai.material.videoeditor3.util

fun replaceSlashes(filePath: String): String {
    return filePath.replace("/", "-")
}
