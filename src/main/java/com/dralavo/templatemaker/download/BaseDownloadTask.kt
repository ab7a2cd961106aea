/*
 * Base class for a downloadable item. It wraps extra data of type T and records a save path and a
 * progress value, while subclasses supply the id and the URL. Equality and hashing use only the
 * path, so two tasks with the same path count as equal even when their data differs.
 */
package com.dralavo.templatemaker.download

abstract class BaseDownloadTask<T>(private val extData: T) {
    private var progress: Float = 0f//进度
    private var path: String = ""//保存地址

    companion object

    fun setStatus(status: Int) {
    }

    fun getExtData(): T = extData

    abstract fun getId2(): Long

    abstract fun getUrl2(): String

    fun getPath(): String {
        return path
    }

    fun getProgress(): Float = progress

    fun setPath(path: String) {
        this.path = path
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Tasks of different subclasses are never equal, even when they share a path.
        if (javaClass != other?.javaClass) return false

        other as BaseDownloadTask<*>

        if (path != other.path) return false
        return true
    }

    override fun hashCode(): Int {
        return path.hashCode()
    }

    fun setProgress(progress: Float) {
        this.progress = progress
    }
}
