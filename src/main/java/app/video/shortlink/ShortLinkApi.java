package app.video.shortlink;

import app.video.api.bean.ServiceResult;

import j.b.i0;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ShortLinkApi {

    /**
     * Retrofit appends type and af_dp as query parameters, omitting null deepLink.
     */
    @GET("/index.php?r=web/createShortLink")
    i0<ServiceResult> getShortLink(@Query("type") int type, @Query("af_dp") String deepLink);
}
