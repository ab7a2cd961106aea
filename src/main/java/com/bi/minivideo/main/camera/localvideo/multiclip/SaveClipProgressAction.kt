/*
 * Turns a per-clip progress update into an overall Int progress: it finds the clip in the view
 * model's list and lets the model combine the index with the clip's fraction.
 */
package com.bi.minivideo.main.camera.localvideo.multiclip

import io.reactivex.ObservableEmitter

/**
 * 存储裁切的进度回调
 */
class SaveClipProgressAction(val emitter: ObservableEmitter<Int>, val model: MultiClipViewModel): (MultiClipVideoInfo) -> Unit {

    override fun invoke(info: MultiClipVideoInfo){
        // indexOf relies on MultiClipVideoInfo.equals, so the match is by id.
        val index = model.clipInfoList().value?.indexOf(info)
        emitter.onNext(model.computeTotalProgress(index!!, info.clipProgress))
    }
}
