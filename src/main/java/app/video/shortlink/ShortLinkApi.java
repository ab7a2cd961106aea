/*
 * Retrofit GET endpoint fetching a short link for a type and deep link, as an RxJava Single.
 */
package app.video.shortlink;

import com.ai.fly.video.bean.shortlink.ShortLinkResponse;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ShortLinkApi {

    @GET("/index.php?r=web/createShortLink")
    Single<ShortLinkResponse> getShortLink(@Query("type") int type, @Query("af_dp") String deepLink);
}
