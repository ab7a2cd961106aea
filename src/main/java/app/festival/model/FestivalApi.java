package app.festival.model;

import j.b.i0;

import retrofit2.http.GET;

public interface FestivalApi {

    /**
     * The leading slash makes this path replace any path in the Retrofit base URL.
     */
    @GET("/index.php?r=vfly/getFeastAlarmConf")
    i0<FestivalConfResponse> fetchFeastAlarmConf();
}
