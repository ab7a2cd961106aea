/*
 * Keeps the editor's list of segment items and the selected item in LiveData, and turns an item's
 * source image into a PNG mask file on a background coroutine. Both mask methods load the bitmap
 * from the item's srcPath, pass it to EditorServices.bitmapProcessor, write the result as
 * "<tag>_mask" in the segment cache directory and store that path in the item's maskPath. Each
 * call returns a new LiveData that receives one of the MASK_ status codes.
 */
package com.dralavo.davinci.editor.segment

import android.app.Application
import android.graphics.Bitmap
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dralavo.davinci.editor.EditorServices
import com.dralavo.davinci.entity.SegmentItem
import com.dralavo.davinci.util.BitmapLoader
import com.dralavo.module.davincijni.DavinciNative
import davinci.editor.util.BitmapUtils
import davinci.editor.util.CachePaths
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Holds the segment items of the editor and generates their mask images.
 */
class SegmentViewModel(appContext: Application) : AndroidViewModel(appContext) {

    private val application: Application = appContext

    val segmentItemsLiveData = MutableLiveData<ArrayList<SegmentItem>>()

    val selectedItemLiveData = MutableLiveData<SegmentItem>()

    /**
     * Kept apart from selectedItemLiveData, so setting one never changes the other.
     */
    private var currentItem: SegmentItem? = null

    fun setSelectedItem(item: SegmentItem?) {
        currentItem = item
    }

    fun fetchCurrentItem(): SegmentItem? = currentItem

    fun fetchSelectedItem(): SegmentItem? = selectedItemLiveData.value

    fun selectSegment(item: SegmentItem?) {
        // The != check uses equals, so an item equal to the current value is not posted again,
        // while null clears a non-null selection.
        if (item != selectedItemLiveData.value) {
            selectedItemLiveData.postValue(item)
        }
    }

    fun addSegment(item: SegmentItem) {
        // The existing list is changed in place and the same instance is posted again; a new list
        // is made only when none was set yet.
        val items = segmentItemsLiveData.value ?: ArrayList()
        items.add(item)
        segmentItemsLiveData.postValue(items)
    }

    fun generateHeadMask(segmentItem: SegmentItem): LiveData<Int> {
        val resultLiveData = MutableLiveData<Int>()
        viewModelScope.launch(Dispatchers.Default) {
            val bitmap =
                BitmapLoader.loadFromPath(application, segmentItem.srcPath)
            if (bitmap == null) {
                resultLiveData.postValue(MASK_ERROR_SOURCE_NPE)
                return@launch
            }

            // When bitmapProcessor is null, the safe call yields null and the result is
            // MASK_ERROR_PROCESS_NPE.
            val nativePic: Bitmap? =
                EditorServices.bitmapProcessor?.processWithLevel(bitmap, MaskDefaults.LEVEL)
            // The processor may hand back its input, so the source is recycled only when the
            // result is a different object.
            if (bitmap != nativePic) {
                BitmapUtils.recycleBitmap(bitmap)
            }

            if (nativePic == null) {
                resultLiveData.postValue(MASK_ERROR_PROCESS_NPE)
                return@launch
            }

            try {
                val dir = CachePaths.segmentDir(application)
                // generateMask writes the same file name, so whichever method runs last replaces
                // the mask for that tag.
                val file = File(dir, "${segmentItem.tag}_mask")
                file.parentFile?.run {
                    if (!exists()) {
                        mkdirs()
                    }
                }

                // use closes the stream even when compress throws, and maskPath is set only after
                // compress returns.
                FileOutputStream(file).use { fos ->
                    nativePic.compress(Bitmap.CompressFormat.PNG, 100, fos)
                    segmentItem.maskPath = file.absolutePath
                }
                BitmapUtils.recycleBitmap(nativePic)
                resultLiveData.postValue(MASK_SUCCESS)

            } catch (e: Exception) {
                e.printStackTrace()
                // Resets maskPath also when it was already set inside use and closing the stream
                // then failed.
                segmentItem.maskPath = null
                resultLiveData.postValue(MASK_ERROR_EXCEPTION)
            }
        }
        return resultLiveData
    }

    fun generateMask(segmentItem: SegmentItem): LiveData<Int> {
        val resultLiveData = MutableLiveData<Int>()
        viewModelScope.launch(Dispatchers.Default) {
            // This is only a request to the runtime, made before the source bitmap is decoded.
            System.gc()
            val uri = Uri.fromFile(File(segmentItem.srcPath))
            val bitmap = BitmapLoader.loadFromUri(application, uri)
            if (bitmap == null) {
                resultLiveData.postValue(MASK_ERROR_SOURCE_NPE)
                return@launch
            }

            val nativePic: Bitmap? =
                EditorServices.bitmapProcessor?.process(bitmap)
            BitmapUtils.recycleBitmap(bitmap)

            if (nativePic == null) {
                resultLiveData.postValue(MASK_ERROR_PROCESS_NPE)
                return@launch
            }

            // niceMask and refine change the bitmap in place, so an immutable result is first
            // copied into a mutable bitmap with the same config.
            val targetBitmap = if (nativePic.isMutable) nativePic else
                nativePic.copy(nativePic.config!!, true)
            DavinciNative.niceMask(targetBitmap, 60, 5, 5)
            BitmapLoader.refine(targetBitmap, 30, MaskDefaults.LEVEL)

            try {
                val dir = CachePaths.segmentDir(application)
                val file = File(dir, "${segmentItem.tag}_mask")
                file.parentFile?.run {
                    if (!exists()) {
                        mkdirs()
                    }
                }
                FileOutputStream(file).use { fos ->
                    targetBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
                    segmentItem.maskPath = file.absolutePath
                }
                BitmapUtils.recycleBitmap(targetBitmap)
                resultLiveData.postValue(MASK_SUCCESS)
            } catch (e: Exception) {
                e.printStackTrace()
                segmentItem.maskPath = null
                resultLiveData.postValue(MASK_ERROR_EXCEPTION)
            }
        }
        return resultLiveData
    }

    fun removeSegment(tag: String) {
        // Does nothing if no list was ever set; otherwise every item with this tag is removed, not
        // only the first.
        val segmentItems = segmentItemsLiveData.value ?: return
        segmentItems.removeAll { it.tag == tag }

        // The selection moves to the last remaining item, or to null when the list is now empty,
        // even if the removed item was not the selected one.
        selectedItemLiveData.postValue(segmentItems.lastOrNull())
        segmentItemsLiveData.postValue(segmentItems)
    }

    companion object {

        /**
         * Status codes posted by the mask methods: 1 means the source bitmap did not load, 2 means
         * no processed bitmap came back, and 3 means an exception while writing the file.
         */
        const val MASK_ERROR_SOURCE_NPE = 1
        const val MASK_ERROR_PROCESS_NPE = 2
        const val MASK_ERROR_EXCEPTION = 3
        const val MASK_SUCCESS = 0
    }
}
