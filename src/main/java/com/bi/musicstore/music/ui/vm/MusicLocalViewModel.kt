/*
 * Loads local tracks filtered by duration: loadLocalMusic launches a coroutine in viewModelScope,
 * which is cancelled when the view model is cleared, queries the repository and posts the list, or
 * null, to localMusicListLiveData.
 */
package com.bi.musicstore.music.ui.vm

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.bi.musicstore.music.MusicItem
import com.bi.musicstore.music.ui.repo.MusicLocalRepository
import kotlinx.coroutines.launch

class MusicLocalViewModel(appContext: Application) : MSBaseViewModel(appContext) {
    private val mRepository = MusicLocalRepository(appContext)
    val localMusicListLiveData = MutableLiveData<List<MusicItem>?>()

    fun loadLocalMusic(minDurationMs: Long, maxDurationMs: Long) {
        //在ViewModel中开启协程
        viewModelScope.launch {
            val result = mRepository.queryLocalMusic(minDurationMs, maxDurationMs)
            // postValue hands the list to observers on the main thread, whichever thread the query
            // resumes on.
            localMusicListLiveData.postValue(result)
        }
    }
}
