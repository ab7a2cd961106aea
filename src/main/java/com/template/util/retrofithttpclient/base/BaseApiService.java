/*
 * Declares Retrofit calls that take a full URL at call time: a streamed GET for downloading a
 * file, and a multipart POST that sends query parameters plus any number of file parts. Both
 * return the raw body as an Observable.
 */
package com.template.util.retrofithttpclient.base;

import java.util.Map;

import io.reactivex.Observable;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface BaseApiService {
    @GET
    @Streaming
    Observable<ResponseBody> downloadFile(@Url String url);

    @POST
    @Multipart
    Observable<ResponseBody> uploadFile(@Url String url,
                                        @QueryMap Map<String, String> maps,
                                        @Part MultipartBody.Part... params);

}
