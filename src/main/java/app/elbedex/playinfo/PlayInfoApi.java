/*
 * Retrofit interface that fetches play information with a GET request, sending the id as the
 * playId query parameter.
 */
package app.elbedex.playinfo;

import com.template.common.network.http.respon.HttpResponse;
import com.template.edit.videoeditor.elbedex.PlayInfoView;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface PlayInfoApi {
    @GET("/biugo-play/play/getPlayInfo")
    Call<HttpResponse<PlayInfoView>> fetchPlayInfo(@Query("playId") String playId);

}
