package com.ai.fly.pay.inapp

import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The PHP server's goods requests, created through Retrofit.
 */
interface GoodsApi {

    @GET("/index.php?r=vfly/getGpGoodsInfo")
    fun getSubGoods(): Single<GoodsResponse>

    /**
     * The goods that unlock the locked materials.
     */
    @GET("/index.php?r=vfly/getGpGoodsInfo")
    fun getMaterialSubLockGoods(@Query("page") page: Int, @Query("pageSize") pageSize: Int): Single<GoodsResponse>
}
