package com.ai.material.videoeditor3

/**
 * The video editor's switches set at start.
 */
object VideoEditor3Config {
    @JvmField
    var softEncode = false
}
