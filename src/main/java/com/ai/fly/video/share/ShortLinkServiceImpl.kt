/*
 * Implements ShortLinkService by building a ShortLinkApi client on the PHP server's Retrofit
 * instance and returning that API's Single response unchanged.
 */
package com.ai.fly.video.share

import com.ai.fly.base.repository.BaseRepository
import com.ai.fly.base.repository.ServerApiType
import com.ai.fly.video.ShortLinkService
import com.ai.fly.video.bean.shortlink.ShortLinkResponse
import io.reactivex.Single
import tv.athena.annotation.ServiceRegister

@ServiceRegister(serviceInterface = ShortLinkService::class)
class ShortLinkServiceImpl : BaseRepository(), ShortLinkService {
    override fun getShortLink(type: Int, afDp: String?): Single<ShortLinkResponse> {
        // create runs on every call, so each request gets a fresh API proxy.
        return getRetrofit(ServerApiType.PHP).create(ShortLinkApi::class.java)
                .getShortLink(type, afDp)
    }
}
