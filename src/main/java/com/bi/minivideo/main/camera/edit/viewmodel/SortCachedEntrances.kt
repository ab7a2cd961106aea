/*
 * Reads all cached entrance items from EntityCache, sorts them by ascending order, and appends
 * them to the given list.
 */
package com.bi.minivideo.main.camera.edit.viewmodel

import com.bi.basesdk.data.EntityCache
import com.bi.minivideo.main.camera.edit.model.EntranceItem
import com.yy.mobile.util.FP

internal object SortCachedEntrances : (ArrayList<EntranceItem>) -> Unit {
    override fun invoke(arrayList: ArrayList<EntranceItem>) {
        val cachedEntrances = EntityCache.getInstance().getAll(EntranceItem::class.java, true)

        // When FP.empty reports the cache empty, nothing is appended and the list is left
        // unchanged.
        if (!FP.empty(cachedEntrances)) {
            // The sort runs on a new ArrayList copy of the values, so the cache's own collection
            // is not reordered.
            arrayList.addAll(ArrayList(cachedEntrances!!.values).apply {
                // The sort is stable: orders 2, 1, 2 become 1, 2, 2, and the two 2s keep their
                // relative order.
                sortWith(Comparator { o1, o2 -> o1.order - o2.order })
            })
        }
    }
}
