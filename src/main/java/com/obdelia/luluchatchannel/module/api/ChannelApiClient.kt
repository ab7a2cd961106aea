/*
 * Implements ChannelApiService by passing each method to a Retrofit-generated
 * ChannelRetrofitService with the same parameters. Creating an instance touches RetrofitClient,
 * whose base URL is fixed on that first access. The returned Calls are not executed here; the
 * caller enqueues or cancels them.
 */
package com.obdelia.luluchatchannel.module.api

import com.obdelia.luluchatchannel.module.bean.ChResult
import com.obdelia.luluchatchannel.module.bean.VideoBean
import com.obdelia.luluchatchannel.module.bean.VideoListRsp
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

class ChannelApiClient() : ChannelApiService {

    /**
     * Built once per client instance from the shared Retrofit object.
     */
    private val service: ChannelRetrofitService =
        RetrofitClient.retrofit.create(ChannelRetrofitService::class.java)

    override fun getVideo(
        version: String,
        userAgent: String,
        id: Long,
        country: String
    ): Call<ChResult<VideoBean>> {
        return service.getVideo(version, userAgent, id, country)
    }

    override fun getVideoList(
        version: String,
        userAgent: String,
        nextId: Int,
        topId: Long,
        country: String
    ): Call<ChResult<VideoListRsp>> {
        return service.getVideoList(version, userAgent, nextId, topId, country)
    }

    interface ChannelRetrofitService {

        /**
         * The relative path is resolved against RetrofitClient's base URL. version and User-Agent
         * are sent as headers, and the other parameters as query parameters.
         */
        @GET("agw/zcomm/referralfeed/v1/feed")
        fun getVideo(
            @Header("version") version: String,
            @Header("User-Agent") userAgent: String,
            @Query("id") id: Long,
            @Query("country") country: String
        ): Call<ChResult<VideoBean>>

        /**
         * nextId and topId are sent as the query keys nextid and topid.
         */
        @GET("agw/zcomm/referralfeed/v1/feedlist")
        fun getVideoList(
            @Header("version") version: String,
            @Header("User-Agent") userAgent: String,
            @Query("nextid") nextId: Int,
            @Query("topid") topId: Long,
            @Query("country") country: String
        ): Call<ChResult<VideoListRsp>>
    }

}
