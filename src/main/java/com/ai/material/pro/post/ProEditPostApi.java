/*
 * Retrofit endpoint that posts the given map as form-encoded fields and emits the server's
 * BasicRestResponse through an RxJava Observable.
 */
package com.ai.material.pro.post;

import com.ai.fly.base.bean.BasicRestResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ProEditPostApi {
    @POST("/index.php?r=umake/logUserMakeSkyMedia")
    @FormUrlEncoded
    Observable<BasicRestResponse> postUserMakeEffect(@FieldMap Map<String, String> info);



}
