/*
 * Appends every EntranceItem cached in DataCenter to the given list, sorted by ascending order.
 * When the cache returns null or an empty map, the list is left unchanged.
 */
package com.bi.minivideo.main.camera.edit.viewmodel

import com.bi.basesdk.data.DataCenter
import com.bi.minivideo.main.camera.edit.model.EntranceItem
import com.yy.mobile.util.FP
import java.util.ArrayList

internal object LoadEntranceDataFromCache1 : (ArrayList<EntranceItem>) -> Unit {

    override fun invoke(list: ArrayList<EntranceItem>) {
        // getAll yields a map, and only its values are kept.
        DataCenter.getInstance().getAll(EntranceItem::class.java, true)?.let {
            if (!FP.empty(it)) {
                val cacheEntranceItems = it.values
                val cacheEntranceList =
                        ArrayList(cacheEntranceItems)
                cacheEntranceList.sortWith(Comparator { first, second ->
                    compareByOrder(
                            first,
                            second
                    )
                })
                list.addAll(cacheEntranceList)
            }
        }
    }

    /**
     * This is an ascending comparator: orders 5 and 2 give 3, so the item with order 2 sorts
     * first.
     */
    private fun compareByOrder(a: EntranceItem, b: EntranceItem): Int = a.order - b.order
}
