/*
 * Uploads one music file, then posts its metadata, reporting every stage through the single
 * postLoadStatus LiveData: start, loading with progress, then success or error. uploadMusic hands
 * the file path to the repository with a listener, whose onSuccess calls postMusic with the
 * returned url. Cancellation is cooperative: the listener's isCancel reads shouldCancelled and the
 * uploads counter. As a result, cancelPost, onCleared or a newer uploadMusic call each stop an
 * older upload.
 */
package com.bi.musicstore.music.ui.vm

import android.app.Application

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.bi.musicstore.music.MSUploadListener
import com.bi.musicstore.music.MusicItem
import com.bi.musicstore.music.ui.repo.MusicStoreRepository
import com.bi.musicstore.music.utils.MSLoadStatus

import kotlinx.coroutines.launch

class MusicUploadViewModel(application: Application) : MSBaseViewModel(application) {

    private val mRepository: MusicStoreRepository = MusicStoreRepository()

    val postLoadStatus = MutableLiveData<MSLoadStatus<Any?>>()

    private var shouldCancelled = false
    /**
     * Counts uploadMusic calls; each listener captures its own number and compares it with this
     * field.
     */
    private var uploads = 0

    private fun postMusic(item: MusicItem, uploadUrl: String) {
        viewModelScope.launch {
            val result = mRepository.postMusic(item, uploadUrl)
            val postResp = result?.data
            val code = result?.code ?: -49
            if (code >= 0 && postResp != null) {
                postLoadStatus.postValue(MSLoadStatus.success())
            } else {
                postLoadStatus.postValue(
                    MSLoadStatus.error(
                        "${result?.msg ?: "Unknown Error"}($code)"
                    )
                )
            }
        }
    }

    fun cancelPost() {
        shouldCancelled = true
    }

    override fun onCleared() {
        super.onCleared()
        shouldCancelled = true
    }

    fun uploadMusic(item: MusicItem) {
        // A cancelled upload stays at status 1 but no longer blocks a new one.
        if (postLoadStatus.value?.status == 1 && !shouldCancelled) {
            return
        }

        // Cleared so the new upload's listener does not report itself cancelled.
        shouldCancelled = false
        // Only the latest upload goes on, so a cancelled one stays cancelled.
        val upload = ++uploads
        postLoadStatus.postValue(MSLoadStatus.start())

        mRepository.uploadFile(
            item.musicPath!!,
            object : MSUploadListener {
                override fun isCancel(): Boolean {
                    return shouldCancelled || upload != uploads
                }

                override fun onFailed(code: Int, msg: String?, e: Throwable?) {
                    e?.printStackTrace()
                    // The listener's msg is not included, only its code, and postMusic is never
                    // reached, so the status ends at error.
                    postLoadStatus.postValue(MSLoadStatus.error("Failed to upload file.$code"))
                }

                override fun onProgress(progress: Float) {
                    postLoadStatus.postValue(
                        MSLoadStatus.loading(
                            progress
                        )
                    )
                }

                override fun onSuccess(filepath: String, url: String) {
                    // File upload success does not post success itself; that comes from postMusic
                    // once the metadata request returns.
                    postMusic(item, url)
                }

            }
        )
    }
}
