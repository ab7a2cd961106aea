package com.ai.fly.pay.inapp;

import io.reactivex.Observable;

import retrofit2.http.GET;

/**
 * The subscription goods that the pay pages offer, from the PHP server.
 */
public interface SubGoodsApi {

    @GET("/index.php?r=vfly/getGpGoodsInfo")
    Observable<GoodsResponse> getSubGoods();
}
