/*
 * A RecyclerView adapter base that shows a list of music items and tracks one selected row and one
 * active (playing) track. resetItems replaces the list, and the bind method fills each row's time,
 * name, lyric icon, cover state and selected flag. updateSelected and playItem change shared
 * state, then request partial rebinds with the PAYLOAD_SELECTED or PAYLOAD_PLAY payload, so only
 * the affected part of a row is redrawn. Clicks report the item id and its current play state to
 * the listener.
 */
package com.template.list.music.ui

import android.view.View
import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView
import com.template.list.music.data.IMusicStoreClient
import com.template.list.music.repo.MusicStoreInfoData
import com.template.list.music.service.IMusicStoreCore
import app.base.music.store.model.ActiveMusic
import app.base.music.store.model.MusicItemListener
import app.base.music.store.model.MusicTimeFormatter
import app.base.util.StringUtils
import tv.athena.core.axis.Axis
import platform.core.log.api.Logger

abstract class BaseMusicAdapter<VH : BaseMusicViewHolder, L : MusicItemListener> : RecyclerView.Adapter<VH>() {
    private var mListener: L? = null
    private var mMusicList: MutableList<MusicStoreInfoData> = mutableListOf()
    private var mActiveMusic: ActiveMusic? = null

    /**
     * Holds -1 when no row is selected.
     */
    private var mSelectedPos = -1

    fun setListener(listener: L) {
        mListener = listener
    }

    fun getListener(): L? {
        return mListener
    }

    fun resetItems(dataList: List<MusicStoreInfoData>?) {
        // An equal list with the same elements skips the rebuild. A null list becomes an empty
        // list. The list is copied, so later changes to the caller's list do not reach the
        // adapter.
        if (dataList != null && dataList == mMusicList) {
            return
        }
        mMusicList = dataList?.toMutableList() ?: mutableListOf()
        notifyDataSetChanged()
    }

    override fun getItemId(position: Int): Long {
        // Returns -1L when there is no item at that position.
        return getItem(position)?.id ?: -1L
    }

    fun getItem(position: Int): MusicStoreInfoData? {
        return if (position < itemCount) {
            mMusicList[position]
        } else {
            null
        }
    }

    override fun getItemCount(): Int {
        return mMusicList.size
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        // Passing empty payloads makes this a full bind.
        onBindViewHolder(holder, position, mutableListOf())
    }

    @CallSuper
    override fun onBindViewHolder(holder: VH, position: Int, payloads: MutableList<Any>) {
        getItem(position)?.let { item ->
            if (payloads.isEmpty()) {
                holder.musicTimeTv.text = MusicTimeFormatter.formatTime(item)
                holder.musicNameTv.text = item.name
                if (StringUtils.isEmpty(item.lyricUrl)) {
                    holder.musicLyricIcon.visibility = View.GONE
                } else {
                    holder.musicLyricIcon.visibility = View.VISIBLE
                }
                holder.itemView.setOnClickListener {
                    // The state is read when the row is clicked, not when it is bound. It is the
                    // active track's state if this item is active, otherwise NORMAL.
                    val state: IMusicStoreClient.PlayState = mActiveMusic?.let { am ->
                        if (item.id == am.id) {
                            return@let am.playState
                        } else {
                            return@let IMusicStoreClient.PlayState.NORMAL
                        }
                    } ?: IMusicStoreClient.PlayState.NORMAL
                    mListener?.onMusicClick(item.id, state)
                }
            }
            // A PAYLOAD_PLAY rebind redraws only the cover. Inactive rows show NORMAL.
            if (payloads.isEmpty() || payloads.contains(PAYLOAD_PLAY)) {
                val activeMusic = mActiveMusic
                if (activeMusic != null && activeMusic.id == item.id) {
                    holder.coverContainer.changeState(item.imgUrl, item.prepareState, activeMusic.playState)
                } else {
                    holder.coverContainer.changeState(item.imgUrl, item.prepareState, IMusicStoreClient.PlayState.NORMAL)
                }
            }
            if (payloads.isEmpty() || payloads.contains(PAYLOAD_SELECTED)) {
                holder.itemView.isSelected = position == mSelectedPos
            }
        }
    }

    private fun findPositionBy(musicId: Long?): Int {
        return mMusicList.indexOfFirst { item -> item.id == musicId }
    }

    fun findItemBy(musicId: Long?): MusicStoreInfoData? {
        // A null id, or an id of zero or less, never matches.
        if (musicId != null && musicId > 0) {
            return mMusicList.firstOrNull { item -> item.id == musicId }
        }
        return null
    }

    fun isSelected(position: Int): Boolean {
        return position == mSelectedPos
    }

    fun stopPlay() {
        // 停止播放的时候，选中也可以不要了
        updateSelected(-1L)
        pausePlay()
    }

    fun pausePlay() {
        // First marks the active track as STOP and redraws its cover, then stops playback through
        // the service.
        mActiveMusic?.let { m ->
            playItem(m.id, IMusicStoreClient.PlayState.STOP)
        }
        Axis.getService(IMusicStoreCore::class.java)!!.stopMusic()
    }

    fun updateSelected(selectId: Long) {
        // Refreshes both rows. For example, moving the selection from row 2 to row 5 notifies rows
        // 2 and 5.
        val pre = mSelectedPos
        mSelectedPos = findPositionBy(selectId)
        if (pre != -1) {
            notifyItemChanged(pre, PAYLOAD_SELECTED)
        }
        if (mSelectedPos != -1) {
            notifyItemChanged(mSelectedPos, PAYLOAD_SELECTED)
        }
    }

    fun playItem(musicId: Long, playState: IMusicStoreClient.PlayState) {
        val oldActiveMusic = mActiveMusic

        // Every new active track is recorded with the FINISH download state.
        mActiveMusic = ActiveMusic(musicId, playState, IMusicStoreClient.DownLoadState.FINISH)
        mActiveMusic?.let { active ->
            // 先刷新新的
            val pos = findPositionBy(active.id)
            if (pos != -1) { // 需要刷新的
                notifyItemChanged(pos, PAYLOAD_PLAY)
            }
        }
        // 再去刷新老的
        if (oldActiveMusic?.id != musicId) {
            val pos2 = findPositionBy(oldActiveMusic?.id)
            if (pos2 != -1) { // 需要刷新的
                notifyItemChanged(pos2, PAYLOAD_PLAY)
            }
            Logger.i("BaseMusicAdapter", "playItem but old id not equals new id")
        }
    }

    companion object {
        const val PAYLOAD_PLAY = "payload_play"
        const val PAYLOAD_SELECTED = "payload_selected"
    }

}
