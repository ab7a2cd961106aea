/*
 * Shows local music items with an upload button and keeps each row's play indicator in step with
 * the shared audio player. The adapter subscribes to player events when it is built, so onDestroy
 * must be called to unsubscribe. Error and state-change events reset every other playing item to
 * NORMAL, then redraw only the rows whose items changed plus the event's own item. togglePlayState
 * flips an item between PLAY and STOP and drives the player, but it redraws nothing itself.
 */
package com.bi.musicstore.music.ui.adapter

import com.bi.musicstore.R
import com.bi.musicstore.music.MusicItem
import com.bi.musicstore.music.MusicStoreAPI
import com.bi.musicstore.music.player.MSAudioPlayer
import com.bi.musicstore.music.player.MSPlayerErrorEvent
import com.bi.musicstore.music.player.MSPlayerStateChangedEvent
import com.bi.musicstore.music.ui.widget.MusicCoverLayout
import com.bi.musicstore.music.utils.MusicStoreUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import tv.athena.annotation.MessageBinding
import tv.athena.core.sly.Sly
import app.toast.ToastUtils as ToastUtil

internal class LocalMusicUploadAdapter : BaseQuickAdapter<MusicItem, BaseViewHolder>(
    R.layout.music_store_item_upload) {

    init {
        Sly.subscribe(this)
    }

    private fun changePlayState(item: MusicItem?) {
        val notifyData = arrayListOf<MusicItem>()
        data.forEach {
            // A null event item resets every row; otherwise the event's own item keeps whatever
            // state it already carries.
            if (item == null || item.id != it.id) {
                if (it.playState != MusicStoreAPI.PlayState.NORMAL) {
                    it.playState = MusicStoreAPI.PlayState.NORMAL
                    notifyData.add(it)
                }
            }
        }
        // The event's item is always redrawn, even if nothing here changed it, so its row shows
        // its current state.
        item?.let {
            notifyData.add(it)
        }
        notifyPlayStateChanged(notifyData)
    }

    private fun notifyPlayStateChanged(list: List<MusicItem>) {
        // Adapter positions include header views; data indices do not.
        for (i in headerLayoutCount until itemCount) {
            // getOrNull skips adapter positions beyond the data, such as footer rows.
            val item = data.getOrNull(i - headerLayoutCount)
            if (item != null) {
                list.forEach {
                    if (it.id == item.id) {
                        // Exceptions from one notification are printed and ignored so the
                        // remaining rows still refresh.
                        try {
                            notifyItemChanged(i)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
    }

    override fun convert(helper: BaseViewHolder, item: MusicItem) {
        helper.setText(R.id.music_name, item.name)
        helper.setText(R.id.music_time, MusicStoreUtils.formatTimeText(item.musicDuration))
        helper.setVisible(R.id.providedTv,false)
        // Clicks on the upload button go to the adapter's child-click listener, not the row click.
        helper.addOnClickListener(R.id.uploadBt)
        helper.getView<MusicCoverLayout>(R.id.music_cover_container)?.run {
            changeState(item.imgUrl, item.prepareState, item.playState)
        }
    }


    fun onDestroy() {
        Sly.unSubscribe(this)
    }

    @MessageBinding
    fun onMSPlayerErrorEvent(event: MSPlayerErrorEvent) {
        changePlayState(event.musicItem)
        event.musicItem?.let {
            // The toast appears only when the failed item belongs to this list, though every error
            // event resets the states above.
            if (data.contains(it)) {
                ToastUtil.show(R.string.music_store_play_failed)
            }
        }
    }

    @MessageBinding
    fun onMSPlayerStateChangedEvent(event: MSPlayerStateChangedEvent) {
        changePlayState(event.musicItem)
    }

    /**
     * The item's state is set before the player is called, and no row is notified here; redraws
     * happen only when a player event reaches changePlayState.
     */
    fun togglePlayState(musicItem: MusicItem) {
        if (musicItem.playState == MusicStoreAPI.PlayState.PLAY) {
            musicItem.playState = MusicStoreAPI.PlayState.STOP
            MSAudioPlayer.stop()
        } else {
            musicItem.playState = MusicStoreAPI.PlayState.PLAY
            MSAudioPlayer.play(musicItem.musicPath, musicItem)
        }
    }
}
