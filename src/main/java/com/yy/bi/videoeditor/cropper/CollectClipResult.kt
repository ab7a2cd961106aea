/*
 * Appends each clip it receives to the shared result list, then counts down the shared latch once
 * for that clip.
 */
package com.yy.bi.videoeditor.cropper

import java.util.concurrent.CountDownLatch

internal class CollectClipResult(private val resultList: ArrayList<ClipSegment>,
                        private val latch: CountDownLatch) : (ClipSegment) -> Unit {

    override fun invoke(clip: ClipSegment) {
        resultList.add(clip)
        latch.countDown()
    }

}
