/*
 * Uses Gson to turn a JSON array string into a list of entrance items, then logs the parsed list.
 */
package com.bi.minivideo.main.camera.edit.viewmodel

import com.bi.minivideo.main.camera.edit.model.EntranceItem
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.yy.mobile.util.log.MLog

internal object ParseEntranceData : (String) -> List<EntranceItem> {
    override fun invoke(it: String): List<EntranceItem> =
            Gson().fromJson<List<EntranceItem>>(it, object : TypeToken<List<EntranceItem>>() {}.type).apply {
                MLog.info("VideoEditViewModel", "entranceItems:$this")
            }
}
