package com.bi.musicstore.music.ui.adapter

import com.bi.musicstore.music.MusicItem

/**
 * Told when a row's clip button is tapped.
 */
interface OnMusicClipListener {
    fun onClipClick(item: MusicItem)
}
