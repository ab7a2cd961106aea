/*
 * Handles crop callbacks for MusicFeaturedAdapter. On end or error it releases and clears the
 * adapter's shared cropper, then, on the UI thread, hides the download dialog and either uses the
 * track or shows a clip-failed toast. Progress fractions are shown in the adapter's progress
 * dialog as a percent.
 */
package com.bi.musicstore.music.ui.adapter

import com.bi.musicstore.R
import com.bi.musicstore.music.MusicItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.ycloud.api.process.MediaListener
import sj.AppLogger
import tv.athena.util.toast.ToastUtil

internal class MusicFeaturedAdapterCropListener(private val adapter: MusicFeaturedAdapter, private val music: MusicItem) : MediaListener {
    override fun onEnd() {
        adapter.musicCropper?.release()
        adapter.musicCropper = null
        adapter.activity.runOnUiThread {
            adapter.hideDownloadDialog()
            this@MusicFeaturedAdapterCropListener.adapter.useMusic(music)
        }
    }

    override fun onExtraInfo(p0: Int, p1: String?) {
    }

    override fun onProgress(p0: Float) {
        adapter.activity.runOnUiThread {
            // 0.5 becomes 50.
            adapter.progressDialog?.setProgress((p0 * 100).toInt())
        }
    }

    override fun onError(p0: Int, p1: String?) {
        AppLogger.log(BaseQuickAdapter.TAG, "onError() called with: p0 = $p0, p1 = $p1")
        adapter.musicCropper?.release()
        adapter.musicCropper = null
        adapter.activity.runOnUiThread {
            adapter.hideDownloadDialog()
            ToastUtil.show(R.string.music_store_clip_failed)
        }
    }
}
