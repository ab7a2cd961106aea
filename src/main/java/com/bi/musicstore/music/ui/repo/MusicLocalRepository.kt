/*
 * Queries MediaStore's external audio off the main thread and turns each row into a MusicItem
 * marked local, with its path and duration, so the store can list and play the device's own
 * tracks.
 */
package com.bi.musicstore.music.ui.repo

import android.content.Context
import android.provider.MediaStore
import com.bi.musicstore.music.MusicItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Reads the device's music from MediaStore.
 */
internal class MusicLocalRepository(private val context: Context) {

    /**
     * Music whose length lies within the bounds, newest first; null when MediaStore can't be read.
     */
    suspend fun queryLocalMusic(minDurationMs: Long, maxDurationMs: Long): List<MusicItem>? = withContext(Dispatchers.IO) {
        // The cursor is read by column position, so this order must match the getters below: id,
        // title, artist, path, duration, size.
        val projection = arrayOf(
            MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.SIZE
        )
        // Both bounds are inclusive; with 0 and Long.MAX_VALUE every track passes.
        val selection = "${MediaStore.Audio.Media.DURATION} >= ? AND ${MediaStore.Audio.Media.DURATION} <= ?"
        val cursor = context.contentResolver.query(
            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, selection,
            arrayOf(minDurationMs.toString(), maxDurationMs.toString()), "${MediaStore.Audio.Media.DATE_ADDED} DESC"
        ) ?: return@withContext null
        // use closes the cursor even when a row fails to read; no matching rows give an empty
        // list, not null.
        cursor.use {
            val list = ArrayList<MusicItem>()
            while (it.moveToNext()) {
                val item = MusicItem()
                item.id = it.getLong(0)
                item.name = it.getString(1)
                item.singer = it.getString(2)
                item.musicPath = it.getString(3)
                item.musicDuration = it.getLong(4)
                item.musicSize = it.getInt(5)
                item.isLocalMusic = 1
                list.add(item)
            }
            list
        }
    }
}
