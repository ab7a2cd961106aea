/*
 * Logs the outcome of each Glide request it is attached to: failures at info level with the model,
 * causes and message, and successful loads at debug level with the data source name.
 */
package com.bi.basesdk.image

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import tv.athena.klog.api.KLog

private const val TAG = "ImageService-Glide"

/**
 * Log for Glide action
 */
class GlideLoggingListener : RequestListener<Any> {
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Any>?, isFirstResource: Boolean): Boolean {
        KLog.info(TAG, "onLoadFailed->model=$model, cause=${e?.causes}, message=${e?.message}")
        // Returning false leaves Glide to handle the failure as usual, such as calling the
        // target's own failure handling.
        return false
    }

    override fun onResourceReady(resource: Any?, model: Any?, target: Target<Any>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
        KLog.debug(TAG, "onResourceReady->model=$model, dataResource=${dataSource?.name}")
        // Returning false lets Glide deliver the resource to the target as usual.
        return false
    }
}
