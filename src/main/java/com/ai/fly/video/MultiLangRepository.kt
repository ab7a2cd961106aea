/*
 * Fetches the multi-language list from the WUP server through a Retrofit API built once per
 * repository, sending a default request on each call.
 */
package com.ai.fly.video

import com.ai.fly.base.repository.BaseRepository
import com.ai.fly.base.repository.ServerApiType
import com.ai.fly.base.wup.VF.MultiLangReq
import com.ai.fly.base.wup.VF.MultiLangRsp
import com.dralavo.net.wup.converter.WupResult
import io.reactivex.Observable

class MultiLangRepository : BaseRepository() {
    private val mVideoApi: VideoRetrofitApi =
        getRetrofit(ServerApiType.WUP).create(VideoRetrofitApi::class.java)

    fun getMultiLangList(): Observable<WupResult<MultiLangRsp>> {
        val req = MultiLangReq()

        return mVideoApi.getMultiLangList(req)
    }
}
