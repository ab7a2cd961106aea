/*
 * Appends one default music entrance item to the end of the mutable entrance list passed in.
 */
package com.bi.minivideo.main.camera.edit.viewmodel

import com.bi.minivideo.main.camera.edit.model.EntranceItem

internal object AddDefaultMusicItem : (ArrayList<EntranceItem>) -> Unit {
    override fun invoke(arrayList: ArrayList<EntranceItem>) {
        arrayList.add(EntranceItem.createDefaultMusicItem())
    }
}
