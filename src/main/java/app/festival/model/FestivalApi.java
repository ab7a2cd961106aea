/*
 * Retrofit endpoint returning the festival alarm configuration as one asynchronous response.
 */
package app.festival.model;

import io.reactivex.Single;

import retrofit2.http.GET;

public interface FestivalApi {

    @GET("/index.php?r=vfly/getFeastAlarmConf")
    Single<FestivalConfResponse> fetchFeastAlarmConf();
}
