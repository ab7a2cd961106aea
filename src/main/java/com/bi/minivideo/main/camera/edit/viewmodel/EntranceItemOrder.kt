/*
 * Orders entrance items by ascending order value: orders 3 and 5 give 3 - 5 = -2.
 */
package com.bi.minivideo.main.camera.edit.viewmodel

import com.bi.minivideo.main.camera.edit.model.EntranceItem

internal object EntranceItemOrder : (EntranceItem, EntranceItem) -> Int {
    override fun invoke(o1: EntranceItem, o2: EntranceItem) = o1.order - o2.order
}
