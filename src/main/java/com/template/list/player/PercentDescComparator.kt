/*
 * Compares SmallVideoPrepareManager.CalculatePrepare items by their percent field through
 * catch__2.do__5.
 */
package com.template.list.player

import else_.sic.catch__2

import java.util.Comparator

class PercentDescComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        // o2's percent goes first, and an element that is not a CalculatePrepare throws
        // ClassCastException.
        return catch__2.do__5((o2 as SmallVideoPrepareManager.CalculatePrepare).percent,
                (o1 as SmallVideoPrepareManager.CalculatePrepare).percent)
    }
}
