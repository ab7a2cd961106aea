/*
 * Sends the video and video-list requests through the ChannelApiService held in ChannelRegistry
 * and reports their outcomes to an ApiCallback. Each enqueued Call stays in calls until its
 * Retrofit callback fires, so cancelAll can cancel whatever is still pending. Both callback
 * classes share dispatchResponse and dispatchError, which map HTTP and server failures to
 * ChException.
 */
package com.obdelia.luluchatchannel.module.api

import com.obdelia.luluchatchannel.module.bean.ChResult
import com.obdelia.luluchatchannel.module.bean.VideoBean
import com.obdelia.luluchatchannel.module.bean.VideoListRsp
import com.obdelia.luluchatchannel.module.exception.ChException
import com.obdelia.luluchatchannel.service.ChannelRegistry
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ApiRequestManager {

    /**
     * Holds the pending requests. Each callback removes its own Call, and cancelAll does not clear
     * the list itself.
     */
    private val calls = ArrayList<Call<*>>()
    /**
     * Read once at construction, so a service registered later is not seen by this instance.
     */
    private val apiService = ChannelRegistry.channelService


    fun enqueueVideo(
        version: String,
        userAgent: String,
        id: Long,
        country: String,
        callback: ApiCallback<ChResult<VideoBean>>
    ) {
        // Without a service, the callback fails at once with code 9008 and nothing is enqueued.
        if (apiService == null) {
            callback.onError(ChException(9008, "ChannelApiService is null"))
            return
        }
        val call =
            apiService.getVideo(version, userAgent, id, country)
        calls.add(call)
        call.enqueue(VideoCallback(call, this, callback))
    }

    fun enqueueVideoList(
        version: String,
        userAgent: String,
        nextId: Int,
        topId: Long,
        country: String,
        callback: ApiCallback<ChResult<VideoListRsp>>
    ) {
        if (apiService == null) {
            callback.onError(ChException(9008, "ChannelApiService is null"))
            return
        }
        val call =
            apiService.getVideoList(version, userAgent, nextId, topId, country)
        calls.add(call)
        call.enqueue(VideoListCallback(call, this, callback))
    }


    /**
     * Checks run in order: missing response, non-2xx status (its HTTP code becomes the error
     * code), missing body, then a negative body code. For example, HTTP 200 with body code -3 and
     * no msg gives ChException(-3, "Server Error!"). A body code of 0 or above counts as success.
     */
    private fun <E, T : ChResult<E>> dispatchResponse(callback: ApiCallback<T>, response: Response<T>?) {
        when {
            response == null -> callback.onError(ChException(44001, "response is null"))
            !response.isSuccessful -> callback.onError(ChException(response.code(), "response is not successful"))
            response.body() == null -> callback.onError(ChException(44003, "body is not null"))
            response.body()!!.code < 0 -> callback.onError(ChException(response.body()!!.code, response.body()!!.msg ?: "Server Error!"))
            else -> {
                callback.onResponse(response.body()!!)
            }
        }
    }

    private fun <T> dispatchError(
        throwable: Throwable?,
        callback: ApiCallback<ChResult<T>>,
    ) {
        // Failures whose message is exactly Canceled, such as cancelled calls, reach no callback.
        // A null throwable reports nothing either.
        if ("Canceled" == throwable?.message) {
            return
        }

        throwable?.let {
            callback.onError(ChException(44004, it.message ?: "Unknown Error"))
        }
    }

    fun cancelAll() {
        // Calls that are already cancelled are skipped. Cancelled calls still go through
        // onFailure, which removes them from calls.
        calls.forEach {
            if (!it.isCanceled) {
                it.cancel()
            }
        }
    }

    private class VideoCallback(
        private val requestCall: Call<ChResult<VideoBean>>,
        private val manager: ApiRequestManager,
        private val callback: ApiCallback<ChResult<VideoBean>>,
    ) : Callback<ChResult<VideoBean>> {
        override fun onFailure(call: Call<ChResult<VideoBean>>?, t: Throwable?) {
            // Removes the tracked call before dispatching, so cancelAll never sees a finished
            // request.
            manager.calls.remove(requestCall)
            manager.dispatchError(t, callback)
        }

        override fun onResponse(call: Call<ChResult<VideoBean>>?, response: Response<ChResult<VideoBean>>?) {
            manager.calls.remove(requestCall)
            manager.dispatchResponse(callback, response)
        }
    }

    private class VideoListCallback(
        private val requestCall: Call<ChResult<VideoListRsp>>,
        private val manager: ApiRequestManager,
        private val callback: ApiCallback<ChResult<VideoListRsp>>,
    ) : Callback<ChResult<VideoListRsp>> {
        override fun onFailure(call: Call<ChResult<VideoListRsp>>?, t: Throwable?) {
            manager.calls.remove(requestCall)
            manager.dispatchError(t, callback)
        }

        override fun onResponse(call: Call<ChResult<VideoListRsp>>?, response: Response<ChResult<VideoListRsp>>?) {
            manager.calls.remove(requestCall)
            manager.dispatchResponse(callback, response)
        }
    }
}
