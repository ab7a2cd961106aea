/*
 * Processes the activity's current image for one material item, then posts the preview start and
 * the switch end to the main thread.
 */
package com.elbelix.template

import com.bi.basesdk.pojo.MaterialItem
import com.yy.mobile.util.taskexecutor.YYTaskExecutor

class ImageProcessRunnable(
    private val item: MaterialItem,
    private val activity:ThemeMaterialActivity
) : Runnable {

    override fun run() {
        // The bean is read once into a local, so the null check and the call use the same value.
        val inputBean = activity.imageBean
        // With no image bean, processing is skipped, but the main-thread preview and endSwitch
        // still run.
        if (inputBean != null) {
            activity.processImage(
                activity.editingDirectoryPathForMaterial(item),
                activity.usePhotoPath,
                inputBean
            )
        }

        // This is posted only after processing returns, so the preview sees the processed image.
        YYTaskExecutor.postToMainThread(object : Runnable {
            override fun run() {
                activity.startPreviewEffect(item)
                activity.endSwitch(item)
            }
        })
    }
}
