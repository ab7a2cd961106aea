/*
 * Declares the same getCompositeMom call as ITmpBgCollectionApi, but puts the servant and function
 * names on the method and sends the request as the body of a POST to "/". The Observable emits the
 * response wrapped in a WupResult.
 */
package com.dralavo.templatemaker.collection;

import com.ai.fly.base.wup.VF.CompositeMomReq;
import com.ai.fly.base.wup.VF.CompositeMomRsp;

import com.dralavo.net.wup.converter.FuncName;
import com.dralavo.net.wup.converter.ServantName;
import com.dralavo.net.wup.converter.WupResult;

import io.reactivex.Observable;

import retrofit2.RetrofitInternalService;
import retrofit2.http.Body;
import retrofit2.http.POST;

@RetrofitInternalService
public interface ITmpBgCollectionApi_Internal {

    @ServantName("vfui")
    @FuncName("getCompositeMom")
    @POST("/")
    Observable<WupResult<CompositeMomRsp>> getCompositeMom(@Body CompositeMomReq compositeMomReq);
}
