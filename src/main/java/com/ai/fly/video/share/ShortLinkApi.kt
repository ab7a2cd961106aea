package com.ai.fly.video.share

import com.ai.fly.video.bean.shortlink.ShortLinkResponse
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The PHP server's short-link call: type and af_dp go as query parameters.
 */
interface ShortLinkApi {
    @GET("/index.php?r=web/createShortLink")
    fun getShortLink(@Query("type") type: Int, @Query("af_dp") afDp: String?): Single<ShortLinkResponse>
}
