/*
 * Receives a material's cover bitmap, posts it to the main thread for display, and hands the
 * material switch to YYTaskExecutor.
 */
package com.elbelix.template

import android.graphics.Bitmap
import com.bi.basesdk.pojo.MaterialItem
import com.yy.mobile.util.taskexecutor.YYTaskExecutor
import io.reactivex.functions.Consumer

class MaterialBitmapConsumer(
    val activity: ThemeMaterialActivity,
    val item: MaterialItem
) : Consumer<Bitmap> {
    override fun accept(bitmap: Bitmap) {
        YYTaskExecutor.postToMainThread(ShowCoverRunnable(this, bitmap))

        // The switch is queued after the cover is posted, and it runs through the executor rather
        // than on the main-thread queue.
        YYTaskExecutor.execute(SwitchMaterialRunnable(this))
    }
}
