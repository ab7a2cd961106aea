package com.ai.material.videoeditor3.ui.callback

import android.view.SurfaceHolder
import com.yy.skymedia.SkyEditPlayerView

/**
 * The player view's surface events, told as one: the player is prepared once its surface has a
 * size, and no longer once the surface is gone.
 */
abstract class SurfaceCallback : SkyEditPlayerView.OnSurfaceHolderCallback {

    abstract fun onSurfaceChanged(isPrepared: Boolean)

    override fun surfaceCreated(holder: SurfaceHolder) {
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        onSurfaceChanged(width > 0 && height > 0)
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        onSurfaceChanged(false)
    }
}
