/*
 * Abstraction over the two feed requests that ApiRequestManager reads from ChannelRegistry. Each
 * method returns a Call, which ApiRequestManager enqueues and may cancel. ChannelApiClient
 * supplies the Retrofit-backed implementation, and the video list call takes nextId as an Int and
 * topId as a Long.
 */
package com.obdelia.luluchatchannel.module.api

import com.obdelia.luluchatchannel.module.bean.ChResult
import com.obdelia.luluchatchannel.module.bean.VideoBean
import com.obdelia.luluchatchannel.module.bean.VideoListRsp
import retrofit2.Call
import retrofit2.http.Header
import retrofit2.http.Query

interface ChannelApiService {

    fun getVideo(
        @Header("version") version: String,
        @Header("User-Agent") userAgent: String,
        @Query("id") id: Long,
        @Query("country") country: String
    ): Call<ChResult<VideoBean>>

    fun getVideoList(
        @Header("version") version: String,
        @Header("User-Agent") userAgent: String,
        @Query("nextid") nextId: Int,
        @Query("topid") topId: Long,
        @Query("country") country: String
    ): Call<ChResult<VideoListRsp>>
}
