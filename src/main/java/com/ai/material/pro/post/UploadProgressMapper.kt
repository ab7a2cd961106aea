/*
 * Combines the three per-file upload items that the setters fill into one overall progress
 * fraction.
 */
package com.ai.material.pro.post

import android.util.Pair
import base.lib.upload.core.bean.PostItem
import io.reactivex.functions.Function
import kotlin.jvm.internal.Ref

class UploadProgressMapper(
    val uploadResults: Array<PostItem?>,
    val totalSize: Ref.LongRef
) :
    Function<PostItem?, Pair<Array<PostItem?>, Float>> {
    override fun apply(uploadResult: PostItem?): Pair<Array<PostItem?>, Float> {
        // Slots 0, 1 and 2 are read as cover, res and video; the incoming item itself is ignored,
        // and an empty slot counts as 0 bytes.
        val coverPostItem = uploadResults[0]
        val resPostItem = uploadResults[1]
        val videoPostItem = uploadResults[2]
        // Overall progress: bytes uploaded so far across all three files over the total size
        val uploadSize = (coverPostItem?.getUploadedSize() ?: 0L) + (resPostItem?.getUploadedSize() ?: 0L) + (videoPostItem?.getUploadedSize()
            ?: 0L)
        // For example, 2000 of 8000 bytes gives 0.25; a zero total gives NaN or Infinity from
        // float division.
        val progress = uploadSize / totalSize.element.toFloat()
        return Pair(arrayOf(coverPostItem, resPostItem, videoPostItem), progress)
    }
}
