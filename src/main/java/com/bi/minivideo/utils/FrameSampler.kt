package com.bi.minivideo.utils

/**
 * Picks frames evenly out of a list.
 */
object FrameSampler {
    /** The index of the index-th of count evenly spaced frames out of size, e.g. 1 of 4 out of 8 is 2. */
    fun sample(index: Int, count: Int, size: Int): Int = if (count <= 0) 0 else index * size / count
}
