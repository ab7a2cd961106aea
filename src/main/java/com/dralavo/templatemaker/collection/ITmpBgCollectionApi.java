package com.dralavo.templatemaker.collection;

import com.ai.fly.base.wup.VF.CompositeMomReq;
import com.ai.fly.base.wup.VF.CompositeMomRsp;

import shared.core.network.server.api.FuncName;
import shared.core.network.server.api.ResponseWrapper;
import shared.core.network.server.api.ServerName;

import io.reactivex.Observable;

import retrofit2.RetrofitService;

/**
 * The server name and function name together pick the remote call; the request object is sent as
 * is.
 */
@ServerName("vfui")
@RetrofitService
public interface ITmpBgCollectionApi {

    /**
     * Emits the response inside a wrapper, so callers unwrap it before reading the payload.
     */
    @FuncName("getCompositeMom")
    Observable<ResponseWrapper<CompositeMomRsp>> getCompositeMom(
            CompositeMomReq compositeMomReq);
}
