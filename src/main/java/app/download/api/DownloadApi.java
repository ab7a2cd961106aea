/*
 * Retrofit endpoint that streams a file body from an absolute URL.
 */
package app.download.api;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface DownloadApi {
    /**
     * Streaming keeps Retrofit from buffering the whole body in memory, so callers read it as it
     * arrives.
     */
    @Streaming
    @GET
    Observable<ResponseBody> downloadFile(@Url String url);
}
