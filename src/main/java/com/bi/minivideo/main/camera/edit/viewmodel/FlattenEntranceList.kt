/*
 * Returns the given list unchanged, typed as an Iterable, without copying or filtering it.
 */
package com.bi.minivideo.main.camera.edit.viewmodel

import com.bi.minivideo.main.camera.edit.model.EntranceItem

internal object FlattenEntranceList : (List<EntranceItem>) -> Iterable<EntranceItem> {
    override fun invoke(it: List<EntranceItem>): Iterable<EntranceItem> = it
}
