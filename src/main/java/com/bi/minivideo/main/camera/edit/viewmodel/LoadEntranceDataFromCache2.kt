/*
 * Appends the default music entrance item to the end of the given list, after any items already in
 * it.
 */
package com.bi.minivideo.main.camera.edit.viewmodel

import com.bi.minivideo.main.camera.edit.model.EntranceItem
import java.util.ArrayList

internal object LoadEntranceDataFromCache2 : (ArrayList<EntranceItem>) -> Unit {
    override fun invoke(list: ArrayList<EntranceItem>) {
        list.add(EntranceItem.createDefaultMusicItem())
    }
}
