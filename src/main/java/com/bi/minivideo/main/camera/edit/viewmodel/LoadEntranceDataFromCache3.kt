/*
 * Posts the given entrance list to the owning view model's entranceItems with postValue, which may
 * be called from a background thread, then logs its size.
 */
package com.bi.minivideo.main.camera.edit.viewmodel

import com.bi.minivideo.main.camera.edit.model.EntranceItem
import com.yy.mobile.util.log.MLog
import java.util.ArrayList

internal class LoadEntranceDataFromCache3(private val viewModel: VideoEditViewModel): (ArrayList<EntranceItem>) -> Unit {
    override fun invoke(it: ArrayList<EntranceItem>) {
        viewModel.getEntranceItems().postValue(it)
        MLog.info(VideoEditViewModel.TAG, "Load Cache Entrance Data Success: %s", it.size);
    }
}
