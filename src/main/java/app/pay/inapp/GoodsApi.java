/*
 * Retrofit GET endpoints for goods info that return GpGoodsResult; the second one sends type and
 * id as query parameters.
 */
package app.pay.inapp;

import j.b.i0;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
  请求商品信息API
*/
public interface GoodsApi {

    @GET("/index.php?r=vfly/getGpGoodsInfo")
    i0<GpGoodsResult> getGpGoods();

    @GET("/index.php?r=vfly/getGpConfById")
    i0<GpGoodsResult> getGoodsConfById(@Query("type") int type, @Query("id") int id);

}
