/*
 * Holds a page of material results with paging counts, a next-page cursor, and optional collection
 * and active entries that decide whether a header is present.
 */
package com.template.list.materialresources.pojo

import androidx.annotation.Keep
import com.bi.basesdk.pojo.MaterialItem
import java.io.Serializable

@Keep
data class MaterialData(
    var totalCount: Int = 0,
    var totalPageCount: Int = 0,
    var list: MutableList<MaterialItem>? = null,
    var collectionPositions: List<CollectionItem>? = null,
    var activePositions: List<ActiveItem>? = null,
    var nextCursor: String? = null
) : Serializable {
    // A header is shown when there are collection or active entries
    fun hasHeader(): Boolean {
        // Null and empty count alike: null collections with one active entry gives true, and both
        // empty gives false.
        return !((collectionPositions == null || collectionPositions!!.isEmpty())
                && (activePositions == null || activePositions!!.isEmpty()))
    }
}
