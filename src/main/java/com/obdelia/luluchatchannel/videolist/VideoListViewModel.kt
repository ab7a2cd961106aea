/*
 * Loads a paged video list and single video details through ApiRequestManager, and publishes the
 * results as LiveData for observers. loadPage and loadDetail share one isLoading flag. Only one
 * request runs at a time, and calls that overlap it are dropped, not queued. Each list response
 * updates nextId, which a caller passes back as the page argument to fetch the next page; a failed
 * detail load falls back to loading that page. The companion holds state shared by all instances:
 * an active count, a set of video ids cleared when that count returns to zero, and a preference
 * flag for an answered call.
 */
package com.obdelia.luluchatchannel.videolist

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.obdelia.luluchatchannel.R
import com.obdelia.luluchatchannel.module.bean.ChResult
import com.obdelia.luluchatchannel.module.bean.VideoBean
import com.obdelia.luluchatchannel.module.bean.VideoItem
import com.obdelia.luluchatchannel.module.bean.VideoListRsp
import com.obdelia.luluchatchannel.module.exception.ChException
import com.obdelia.luluchatchannel.module.api.ApiCallback
import com.obdelia.luluchatchannel.module.api.ApiRequestManager
import com.obdelia.luluchatchannel.service.ChannelRegistry

class VideoListViewModel(context: Application) : AndroidViewModel(context) {

    companion object {
        /**
         * Shared by every instance. Callers must pair each incrementActiveCount with one
         * decrementActiveCount, or the clear in decrementActiveCount never fires.
         */
        var activeCount = 0

        var videoIds: MutableSet<Long> = HashSet()

        fun initApplication(application: Application) {
        }

        fun incrementActiveCount() {
            activeCount++
        }

        fun decrementActiveCount() {
            activeCount--
            if (activeCount == 0) {
                videoIds.clear()
            }
        }

        /**
         * Kept in the app's preferences: once a call is answered, the list plays its videos
         * instead of ringing again.
         */
        fun onCallAnswered(application: Application) {
            application.getSharedPreferences("luluchat_channel", Context.MODE_PRIVATE).edit()
                .putBoolean("call_answered", true).apply()
        }

        /**
         * Returns false until onCallAnswered has written the flag to the same preferences file.
         */
        fun hasAnsweredCall(context: Context) =
            context.getSharedPreferences("luluchat_channel", Context.MODE_PRIVATE).getBoolean("call_answered", false)
    }

    /**
     * One list result for observers. data is null on failure or when the response has no list,
     * isFresh is true only for page 0, and errorMsg is set only when success is false.
     */
    data class VideoPage(
        var success: Boolean,
        var data: List<VideoItem>?,
        var isEnd: Boolean,
        var isFresh: Boolean,
        var errorMsg: String? = null
    )

    val appContext = context

    private val pageState = MutableLiveData<VideoPage>()

    private val videoDetail = MutableLiveData<VideoBean>()

    private val apiClient = ApiRequestManager()
    var nextId = 0
    /**
     * Shared guard for loadPage and loadDetail. Each callback resets it, and while it is true any
     * new load call returns without doing anything.
     */
    var isLoading = false

    fun getPageState() = pageState

    fun getVideoDetail() = videoDetail

    fun loadDetail(videoId: Long) {
        if (isLoading) {
            return
        }
        isLoading = true
        // Option values that are missing are sent as empty strings.
        apiClient.enqueueVideo(ChannelRegistry.option?.version ?: "",
            ChannelRegistry.option?.agent ?: "",
            videoId,
            ChannelRegistry.option?.country ?: "",
            object: ApiCallback<ChResult<VideoBean>> {
                override fun onResponse(res: ChResult<VideoBean>) {
                    videoDetail.value = res.data
                    isLoading = false
                }

                override fun onError(e: ChException) {
                    // The flag is cleared before calling loadPage, which would otherwise see a
                    // load in progress and return at once.
                    isLoading = false
                    loadPage(nextId)
                }
            })
    }

    fun loadPage(n: Int, id: Long = 0) {
        if (isLoading) {
            return
        }
        isLoading = true
        apiClient.enqueueVideoList(ChannelRegistry.option?.version ?: "",
            ChannelRegistry.option?.agent ?: "",
            n,
            id,
            ChannelRegistry.option?.country ?: "",
            object: ApiCallback<ChResult<VideoListRsp>> {
                override fun onResponse(res: ChResult<VideoListRsp>) {
                    // Code 1 marks success. Any other code publishes a failed page with the server
                    // message, or the local load-failed text when there is none.
                    if (res.code == 1) {
                        var videos: MutableList<VideoItem>? = null
                        if (res.data?.list != null) {
                            videos = mutableListOf()
                            res.data?.list?.forEach {
                                videos.add(VideoItem.fromVideoBean(it))
                            }
                        }
                        // A missing nextid becomes 0, and a negative one marks the end. For
                        // example, nextid -1 gives isEnd true, while nextid 20 gives isEnd false
                        // and stores nextId 20.
                        nextId = res.data?.nextid ?: 0
                        pageState.value = VideoPage(true, data = videos,
                            (res.data?.nextid ?: 0) < 0, n == 0)
                    } else {
                        pageState.value = VideoPage(false,
                            null,
                            false,
                            n == 0,
                            res.msg ?: appContext.resources.getString(R.string.ch_load_data_failed)
                        )
                    }
                    isLoading = false
                }

                override fun onError(e: ChException) {
                    pageState.value = VideoPage(false,
                        null,
                        false,
                        n == 0,
                        appContext.resources.getString(R.string.ch_net_work_error)
                    )
                    isLoading = false
                }
            })
    }

    override fun onCleared() {
        super.onCleared()
        apiClient.cancelAll()
    }
}
