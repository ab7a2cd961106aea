/*
 * Four message types tell subscribers how playback went; each names the track by both its path and
 * its MusicItem, and either of them may be null.
 */
package com.bi.musicstore.music.player

import com.bi.musicstore.music.MusicItem
import tv.athena.core.sly.SlyMessage

/**
 * Sly messages that MSAudioPlayer posts for the track it plays.
 */
class MSPlayerStateChangedEvent(val state: Int, val musicPath: String?, val musicItem: MusicItem?) : SlyMessage

class MSPlayerPreparedEvent(val musicPath: String?, val musicItem: MusicItem?) : SlyMessage

class MSPlayerSeekCompletedEvent(val musicPath: String?, val musicItem: MusicItem?) : SlyMessage

class MSPlayerErrorEvent(val what: Int, val musicPath: String?, val musicItem: MusicItem?) : SlyMessage
