/*
 * Publishes a loaded entrance list to the view model's entrance LiveData and logs the list's size.
 */
package com.bi.minivideo.main.camera.edit.viewmodel

import com.bi.minivideo.main.camera.edit.model.EntranceItem
import com.yy.mobile.util.log.MLog

internal class PostEntrances(
        private val viewModel: VideoEditViewModel
) : (ArrayList<EntranceItem>) -> Unit {
    override fun invoke(
            arrayList: ArrayList<EntranceItem>
    ) {
        // LiveData's postValue sends the value on to the main thread, so this call works from a
        // background thread.
        viewModel.getEntranceItems().postValue(arrayList)
        MLog.info("VideoEditViewModel", "Load Cache Entrance Data Success: %s", arrayList.size)
    }
}
