package com.bi.minivideo.utils

/**
 * Holds the exif that a picture of the local media carries along with it.
 */
object ImageExifUtils {
    /**
     * The exif of one picture.
     */
    class ImageExif
}
