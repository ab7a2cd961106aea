package com.bi.musicstore.music.utils

/**
 * A load's stage for observers: 1 while it runs (with its progress), 2 done, -1 failed.
 */
class MSLoadStatus<T>(val status: Int, val data: T? = null, val msg: String? = null, val progress: Float = 0f) {
    companion object {
        fun <T> start(): MSLoadStatus<T> = MSLoadStatus(1)

        fun <T> loading(progress: Float): MSLoadStatus<T> = MSLoadStatus(1, progress = progress)

        fun <T> success(data: T? = null): MSLoadStatus<T> = MSLoadStatus(2, data)

        fun <T> error(msg: String, data: T? = null): MSLoadStatus<T> = MSLoadStatus(-1, data, msg)
    }
}
