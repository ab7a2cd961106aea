/*
 * Suspending extension that creates and configures a small video player for the preview view, then
 * inserts the player's texture view into the preview view on the main thread.
 */
package com.template.list.widget

import android.widget.RelativeLayout
import app.player.SmallVideoPlayerHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import app.klog.api.b

suspend fun VideoPreviewView.installPlayer() {
    delay(200L)
    videoPlayerHelper = SmallVideoPlayerHelper()
    videoPlayerHelper?.initPlayer(context, playerCallback)
    videoPlayerHelper?.attachPlayer()
    videoPlayerHelper?.playerWrapper?.player?.setDisplayMode(playMode)
    // The view can only be attached on the main thread
    withContext(Dispatchers.Main) {
        videoPlayerHelper?.textureView.run {
            if (this == null) {
                b.c("VideoPreviewView", "install Player: view is null")
            } else {
                // Index 0 places the texture behind existing children, and -1 for both sides makes
                // it match the parent.
                this@installPlayer.addView(this, 0, RelativeLayout.LayoutParams(-1, -1))
            }
        }
    }
}
