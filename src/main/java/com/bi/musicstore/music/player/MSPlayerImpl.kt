/*
 * Wraps a single lazily created MediaPlayer that loops the current track. It tracks a play state
 * of 0, 1 or 2 and reports each change to a listener. play creates the player if needed, resets
 * it, sets the new source and prepares it: asynchronously for http and https URIs and
 * synchronously otherwise. Playback starts in the prepared callback. Volume and listeners live in
 * fields, so they survive the player being rebuilt after destroy. Errors move the state to
 * stopped, and destroy releases the player and returns to idle.
 */
package com.bi.musicstore.music.player

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import logging.AppLogger
import java.io.IOException
import java.util.Locale

class MSPlayerImpl(val context: Context) {

    companion object {
        private const val TAG = "MSPlayerImpl"
    }

    /**
     * Null until the first play and again after destroy.
     */
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Kept here so initPlayer can apply the last requested volume to a newly built player.
     */
    private var leftVolume = 1.0f
    private var rightVolume = 1.0f
    private var isNetMusic = false

    // 0: idle, 1: playing, 2: stopped
    var playState: Int = 0
        private set

    private var onPlayStateChangedListener: ((Int) -> Unit)? = null

    private var onPreparedListener: MediaPlayer.OnPreparedListener? = null
    private var onSeekCompleteListener: MediaPlayer.OnSeekCompleteListener? = null
    private var onErrorListener: MediaPlayer.OnErrorListener? = null

    /**
     * init player
     */
    private fun initPlayer() {
        // Reset directly, without notifying the state listener.
        playState = 0
        mediaPlayer = MediaPlayer().apply {
            setVolume(leftVolume, rightVolume)
            // The track repeats until stop or destroy.
            isLooping = true
            setOnPreparedListener {
                // Playback starts only here, for both the synchronous and the asynchronous prepare
                // in play.
                start()
                onPreparedListener?.onPrepared(it)
            }
            setOnSeekCompleteListener {
                onSeekCompleteListener?.onSeekComplete(it)
            }
            setOnErrorListener { mp, what, extra ->
                AppLogger.d(TAG, "init() called with: mp = $mp, what = $what, extra = $extra")
                onErrorListener?.onError(mp, what, extra)
                // Runs after the outer listener, whose return value is ignored; false is returned
                // regardless.
                setState(2)
                false
            }
        }
    }

    private fun isNetwork(path: Uri): Boolean {
        return when (path.scheme?.lowercase(Locale.US)) {
            "http", "https" -> true
            else -> false
        }
    }

    private fun setState(state: Int) {
        playState = state
        onPlayStateChangedListener?.invoke(state)
    }

    fun destroy() {
        mediaPlayer?.run {
            try {
                // stop can throw when the player is not in a stoppable state; the exception is
                // caught so that release still runs.
                stop()
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }
            release()
            mediaPlayer = null
        }
        // Notifies state 0 even when no player existed.
        setState(0)
    }

    /**
     * Uses a separate throwaway player, prepared synchronously on the calling thread, so the
     * shared player is untouched. Returns the duration in milliseconds, or -1 on any failure, and
     * always releases the temporary player.
     */
    fun getDuration(musicPath: String): Int {
        var time = -1
        var player: MediaPlayer? = null
        try {
            player =
                MediaPlayer()
            player.setDataSource(musicPath)
            player.prepare()
            time = player.duration
        } catch (e: Throwable) {
            e.printStackTrace()
            time = -1
        } finally {
            player?.release()
        }
        return time
    }

    fun getDuration(): Int? {
        // Null when no player exists.
        return mediaPlayer?.duration
    }

    @Throws(IOException::class)
    fun play(uri: Uri) {
        isNetMusic = isNetwork(uri)
        if (mediaPlayer == null) {
            initPlayer()
        }
        mediaPlayer?.run {
            try {
                if (playState == 1) {
                    stop()
                }
                // reset returns the player to idle, so setDataSource is allowed again; failures
                // here are only printed.
                reset()
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            // Exceptions from here on are not caught and reach the caller, which is why the method
            // declares IOException.
            setDataSource(context, uri)
            //prepareAsync
            if (isNetMusic) {
                prepareAsync()
            } else {
                prepare()
            }
        }
        // Set as soon as preparation is requested, so for network sources the state is 1 before
        // audio actually starts.
        setState(1)
    }

    fun seekTo(disserts: Int) {
        // Ignored when there is no player.
        mediaPlayer?.seekTo(disserts)
    }

    fun setOnErrorListener(listener: MediaPlayer.OnErrorListener) {
        onErrorListener = listener
    }

    fun setOnPlayStateChangedListener(listener: (Int) -> Unit) {
        onPlayStateChangedListener = listener
    }

    fun setOnPreparedListener(listener: MediaPlayer.OnPreparedListener) {
        onPreparedListener = listener
    }

    fun setOnSeekCompletedListener(listener: MediaPlayer.OnSeekCompleteListener) {
        onSeekCompleteListener = listener
    }

    fun setVolume(
        leftVolume: Float,
        rightVolume: Float
    ) {
        this.leftVolume = leftVolume
        this.rightVolume = rightVolume
        // Applies at once if a player exists; otherwise the stored values are used when initPlayer
        // next runs.
        mediaPlayer?.setVolume(leftVolume, rightVolume)
    }

    fun stop() {
        // Does nothing unless playing, so calling it after an error or a previous stop neither
        // touches the player nor emits a state event.
        if (playState == 1) {
            mediaPlayer?.stop()
            setState(2)
        }
    }
}
