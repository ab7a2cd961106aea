/*
 * Wraps another comparator and, only when it reports a tie, compares the two CalculatePrepare
 * items' baseInfo.watchCount through catch__2.do__5 instead.
 */
package com.template.list.player

import else_.sic.catch__2

import java.util.Comparator

/**
 * 排序相同时按观看次数降序
 */
class WatchCountTieBreaker<T>(@JvmField val delegate: Comparator<T>) : Comparator<T> {

    override fun compare(o1: T, o2: T): Int {
        val result = delegate.compare(o1, o2)
        return when {
            // o2's count goes first, as in PercentDescComparator.
            result == 0 -> catch__2.do__5((o2 as SmallVideoPrepareManager.CalculatePrepare).baseInfo.watchCount,
                    (o1 as SmallVideoPrepareManager.CalculatePrepare).baseInfo.watchCount)
            else -> result
        }
    }

}
