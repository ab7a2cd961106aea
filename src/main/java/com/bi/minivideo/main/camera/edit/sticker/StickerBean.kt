package com.bi.minivideo.main.camera.edit.sticker

import java.io.File

/**
 * A sticker put on the video: its frames, shown one each timeInterval, and where it stands.
 */
class StickerBean(val frame: List<File>, val transform: StickerTransform, val timeInterval: Int) {

    class StickerTransform(val x: Float, val y: Float, val scale: Float, val rotation: Float)
}
