/*
 * Serves the repository contract by sending a CompositeMomReq that carries both ids through the
 * WUP Retrofit API and returning its Observable as is. @ServiceRegister binds the class to
 * ITmpBgCollectionRepository so that Axis can resolve it.
 */
package com.dralavo.templatemaker.collection

import com.ai.fly.base.repository.BaseRepository
import com.ai.fly.base.repository.ServerApiType
import com.ai.fly.base.wup.VF.CompositeMomReq
import com.ai.fly.base.wup.VF.CompositeMomRsp
import com.dralavo.net.wup.converter.WupResult

import io.reactivex.Observable

import tv.athena.annotation.ServiceRegister

@ServiceRegister(serviceInterface = ITmpBgCollectionRepository::class)
class TmpBgCollectionRepositoryImpl : BaseRepository(), ITmpBgCollectionRepository {

    /**
     * Created when the repository is constructed, so getRetrofit and create run once per instance.
     */
    private val tmpBgCollectionApi =
        getRetrofit(ServerApiType.WUP).create(ITmpBgCollectionApi::class.java)

    override fun getCompositeMom(
        lId: Long,
        lNextId: Long
    ): Observable<WupResult<CompositeMomRsp>> {
        return tmpBgCollectionApi.getCompositeMom(CompositeMomReq().also {
            it.lId = lId
            it.lNextId = lNextId
        })
    }
}
