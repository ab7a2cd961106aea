/*
 * Exposes the music category list, per-category track lists and keyword search to the UI as
 * LiveData. Each call launches a coroutine in viewModelScope, awaits MusicStoreRepository and
 * posts one value. A response counts as success only when its code is non-negative and its data is
 * non-null. Failed list or search loads post an error status whose message ends in the code in
 * parentheses. The Sly subscription made in init is removed again in onCleared.
 */
package com.bi.musicstore.music.ui.vm

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.bi.musicstore.music.MusicCategory
import com.bi.musicstore.music.MusicListData
import com.bi.musicstore.music.ui.repo.MusicStoreRepository
import com.bi.musicstore.music.utils.MSLoadStatus

import kotlinx.coroutines.launch

import tv.athena.core.sly.Sly

class MusicStoreViewModel(app: Application) : MSBaseViewModel(app) {

    private val mRepository: MusicStoreRepository = MusicStoreRepository()

    init {
        Sly.subscribe(this)
    }

    /**
     * Returns a new LiveData on every call; on failure nothing is posted, so observers never
     * receive a value.
     */
    fun fetchCategory(): LiveData<List<MusicCategory>> {
        val cateList = MutableLiveData<List<MusicCategory>>()
        viewModelScope.launch {
            val result = mRepository.fetchCategory()
            val cateInfoList = result?.data
            // A null response falls back to -1, which fails the check below just as a negative
            // server code does.
            val code = result?.code ?: -1
            if (code >= 0 && cateInfoList != null) {
                cateList.postValue(cateInfoList)
            }
        }
        return cateList
    }

    fun fetchMusicList(categoryId: Int, nextCursor: Long?): LiveData<MSLoadStatus<MusicListData>> {
        val listDataLiveData = MutableLiveData<MSLoadStatus<MusicListData>>()
        viewModelScope.launch {
            val result = mRepository.fetchMusicList(categoryId, nextCursor)
            val musicListData = result?.data
            // A null response yields code -49, so the error message reads "Unknown Error(-49)".
            val code = result?.code ?: -49
            if (code >= 0 && musicListData != null) {
                // Copies the page but stamps the requested categoryId onto it, replacing whatever
                // category the response carried.
                val modifyData = MusicListData(
                    musicListData.dataList,
                    categoryId,
                    musicListData.nextCursor,
                    musicListData.isEnd
                )
                listDataLiveData.postValue(MSLoadStatus.success(modifyData))
            } else {
                // The error still carries an empty page (null list, cursor 0, isEnd false) tagged
                // with the same category.
                listDataLiveData.postValue(
                    MSLoadStatus.error(
                        "${result?.msg ?: "Unknown Error"}($code)",
                        MusicListData(null, categoryId, 0, false)
                    )
                )
            }
        }
        return listDataLiveData
    }

    fun searchMusicList(
        searchKeyword: String,
        nextCursor: Long?
    ): LiveData<MSLoadStatus<MusicListData>> {
        val listDataLiveData = MutableLiveData<MSLoadStatus<MusicListData>>()
        viewModelScope.launch {
            val result = mRepository.searchMusic(searchKeyword, nextCursor)
            val musicListData = result?.data
            val code = result?.code ?: -49
            // search results are reported under category id -99
            if (code >= 0 && musicListData != null) {
                val modifyData = MusicListData(
                    musicListData.dataList,
                    -99,
                    musicListData.nextCursor,
                    musicListData.isEnd
                )
                listDataLiveData.postValue(MSLoadStatus.success(modifyData))
            } else {
                listDataLiveData.postValue(
                    MSLoadStatus.error(
                        "${result?.msg ?: "Unknown Error"}($code)",
                        MusicListData(null, -99, 0, false)
                    )
                )
            }
        }
        return listDataLiveData
    }

    override fun onCleared() {
        super.onCleared()
        // Undoes the subscription made in init.
        Sly.unSubscribe(this)
    }

}
