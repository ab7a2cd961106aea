/*
 * Gives the UI suspend wrappers around the music service, running each fetch, post and search on
 * the IO dispatcher so callers may invoke them from the main thread. The service is looked up on
 * first use, and when it is null every suspend call returns null and uploadFile does nothing.
 */
package com.bi.musicstore.music.ui.repo

import com.bi.musicstore.music.IMusicService
import com.bi.musicstore.music.MSServices
import com.bi.musicstore.music.MSUploadListener
import com.bi.musicstore.music.MusicCategory
import com.bi.musicstore.music.MusicItem
import com.bi.musicstore.music.MusicListData
import com.bi.musicstore.music.MusicResult
import com.bi.musicstore.music.PostData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class MusicStoreRepository {
    /**
     * lazy caches the first lookup, null included, so a service that appears later is never picked
     * up.
     */
    private val mService: IMusicService? by lazy { MSServices.musicService }

    suspend fun fetchCategory(): MusicResult<List<MusicCategory>>? = withContext(Dispatchers.IO) {
        mService?.fetchCategory()
    }

    suspend fun fetchMusicList(
        categoryId: Int, nextId: Long?
    ): MusicResult<MusicListData>? = withContext(Dispatchers.IO) {
        mService?.fetchMusicList(categoryId, nextId)
    }

    suspend fun postMusic(musicItem: MusicItem, uploadUrl: String): MusicResult<PostData>? = withContext(Dispatchers.IO) {
        mService?.postMusic(musicItem, uploadUrl)
    }

    suspend fun searchMusic(searchKeyword: String, nextCursor: Long?
    ): MusicResult<MusicListData>? = withContext(Dispatchers.IO) {
        mService?.searchMusic(searchKeyword, nextCursor)
    }

    /**
     * Not suspending: the call runs on the caller's thread and reports its outcome only through
     * the listener.
     */
    fun uploadFile(filepath: String, listener: MSUploadListener) {
        mService?.uploadFile(filepath, listener)
    }
}
