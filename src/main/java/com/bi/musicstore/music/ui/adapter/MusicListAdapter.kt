package com.bi.musicstore.music.ui.adapter

import com.bi.musicstore.R
import com.bi.musicstore.music.MusicItem
import com.bi.musicstore.music.MusicStoreAPI
import com.bi.musicstore.music.player.MSAudioPlayer
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * Rows of music: a tap plays or stops the track, its button hands it to onAction.
 */
class MusicListAdapter(private val onAction: (MusicItem) -> Unit) :
    BaseQuickAdapter<MusicItem, BaseViewHolder>(R.layout.music_store_item_music_row) {

    override fun convert(helper: BaseViewHolder, item: MusicItem) {
        helper.setText(R.id.music_name, item.name)
        helper.setText(R.id.music_singer, item.singer)
        helper.getView<android.view.View>(R.id.musicAction).setOnClickListener { onAction(item) }
        helper.itemView.setOnClickListener {
            if (item.playState == MusicStoreAPI.PlayState.PLAY) {
                MSAudioPlayer.stop()
            } else {
                // Local music plays from its file, store music streams from its URL.
                MSAudioPlayer.play(if (item.musicPath.isNullOrEmpty()) item.musicUrl else item.musicPath, item)
            }
        }
    }
}
