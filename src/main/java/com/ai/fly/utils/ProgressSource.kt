package com.ai.fly.utils

/**
 * One part of a task's progress: its share of the whole (weight) and how far it is, 0 to 100.
 * ProgressGroup sums its children by weight; release() makes a source ready to start again.
 */
interface ProgressSource {
    val weight: Int

    val progress: Double

    fun release()
}
