/*
 * Exposes one app-wide player built on MSPlayerImpl and turns its callbacks into Sly messages. It
 * records the path and MusicItem of the current track, so every state, prepared, seek and error
 * event carries them. It also mirrors play and stop into the item's playState field. All playback
 * calls are forwarded to the single player instance.
 */
package com.bi.musicstore.music.player

import android.media.MediaPlayer
import android.net.Uri
import com.bi.musicstore.music.MusicItem
import com.bi.musicstore.music.MusicStoreAPI
import tv.athena.core.sly.Sly
import tv.athena.util.RuntimeInfo

object MSAudioPlayer {

    private val player =
        MSPlayerImpl(
            RuntimeInfo.getAppContext()
        )

    var musicPath: String? = null
        private set
    /**
     * Set by play and cleared by destroy; play and stop write its playState.
     */
    var musicItem: MusicItem? = null
        private set

    init {
        player.setOnPlayStateChangedListener {
            Sly.postMessage(MSPlayerStateChangedEvent(it, musicPath, musicItem))
        }
        player.setOnPreparedListener(MediaPlayer.OnPreparedListener {
            Sly.postMessage(MSPlayerPreparedEvent(musicPath, musicItem))
        })
        player.setOnSeekCompletedListener(MediaPlayer.OnSeekCompleteListener {
            Sly.postMessage(MSPlayerSeekCompletedEvent(musicPath, musicItem))
        })
        player.setOnErrorListener(MediaPlayer.OnErrorListener { _, what, _ ->
            Sly.postMessage(MSPlayerErrorEvent(what, musicPath, musicItem))
            // MSPlayerImpl ignores this return value; its own listener returns false and moves the
            // state to stopped.
            false
        })
    }

    fun destroy() {
        player.destroy()
        // Cleared only after player.destroy, so the state-0 event that destroy emits still carries
        // the old path and item.
        musicItem = null
        musicPath = null
    }

    fun getDuration(): Int {
        // Returns -1 when no track has been played yet or after destroy.
        return player.getDuration() ?: -1
    }

    fun getDuration(musicPath: String): Int {
        return player.getDuration(musicPath)
    }

    fun getPlayState(): Int {
        return player.playState
    }

    fun play(
        musicPath: String?,
        musicItem: MusicItem?
    ) {
        try {
            // Stored before starting, so events fired during prepare already name this track.
            this.musicPath = musicPath
            this.musicItem = musicItem
            musicItem?.playState = MusicStoreAPI.PlayState.PLAY
            player.play(Uri.parse(musicPath))
        } catch (e: Exception) {
            e.printStackTrace()
            // A failure from parsing or preparing is reported as an error event instead of
            // propagating to the caller.
            Sly.postMessage(MSPlayerErrorEvent(-93, this.musicPath, this.musicItem))
        }
    }

    fun seekTo(disserts: Int) {
        player.seekTo(disserts)
    }

    fun setVolume(
        leftVolume: Float,
        rightVolume: Float
    ) {
        player.setVolume(leftVolume, rightVolume)
    }

    fun stop() {
        // The item is marked STOP even if nothing was playing, while the player itself only stops
        // from the playing state.
        musicItem?.playState = MusicStoreAPI.PlayState.STOP
        player.stop()
    }

    fun stopMusicByPath(path: String?) {
        // Stops only when the given path matches the current one; a null path never matches.
        if (musicPath != null && musicPath == path) {
            stop()
        }
    }
}
