/*
 * When run, shows the same string resource as InvalidAlbumToastRunnable.
 */
package com.elbelix.template

import media.common.ui.toast.ToastUtils

object InvalidAlbumToastRunnableCopy : Runnable {
    override fun run() {
        ToastUtils.show(R.string.music_album_not_valid_effect)
    }
}
