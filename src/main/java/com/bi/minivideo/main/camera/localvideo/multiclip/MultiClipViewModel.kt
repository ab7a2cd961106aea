package com.bi.minivideo.main.camera.localvideo.multiclip

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * 多段裁切的视频，以及存储时的总进度
 */
class MultiClipViewModel : ViewModel() {

    private val clipInfoList = MutableLiveData<List<MultiClipVideoInfo>>(ArrayList())

    fun clipInfoList(): MutableLiveData<List<MultiClipVideoInfo>> = clipInfoList

    /**
     * Clipping fills the first half of the total progress, 0..50, one equal share per clip;
     * SaveFloatProgressAction fills the second half.
     */
    fun computeTotalProgress(index: Int, clipProgress: Float): Int {
        val count = clipInfoList.value!!.size
        return ((index + clipProgress) * 50 / count).toInt()
    }
}
