package com.ai.fly.video;

import com.ai.fly.base.wup.VF.MultiLangReq;
import com.ai.fly.base.wup.VF.MultiLangRsp;
import com.dralavo.net.wup.converter.FuncName;
import com.dralavo.net.wup.converter.WupResult;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The WUP calls of the video part that MultiLangRepository makes.
 */
public interface VideoRetrofitApi {
    @FuncName("getMultiLangList")
    @POST("/")
    Observable<WupResult<MultiLangRsp>> getMultiLangList(@Body MultiLangReq req);
}
