/*
 * When run, shows a toast saying the music album is not a valid effect.
 */
package com.elbelix.template

import media.common.ui.toast.ToastUtils

object InvalidAlbumToastRunnable : Runnable {
    override fun run() {
        ToastUtils.show(R.string.music_album_not_valid_effect)
    }
}
