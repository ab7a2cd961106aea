package com.dralavo.templatemaker.collection;

import com.ai.fly.base.wup.VF.CompositeMomReq;
import com.ai.fly.base.wup.VF.CompositeMomRsp;

import shared.core.network.server.api.FuncName;
import shared.core.network.server.api.ResponseWrapper;
import shared.core.network.server.api.ServerName;

import io.reactivex.Observable;

import retrofit2.RetrofitInternalService;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Mirrors ITmpBgCollectionApi; keep its server and function names in step with that interface.
 */
@RetrofitInternalService
public interface ITmpBgCollectionApi_Internal {

    @ServerName("vfui")
    @FuncName("getCompositeMom")
    @POST("/")
    Observable<ResponseWrapper<CompositeMomRsp>> getCompositeMom(@Body CompositeMomReq compositeMomReq);
}
