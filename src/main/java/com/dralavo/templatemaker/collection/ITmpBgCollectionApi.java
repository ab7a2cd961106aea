/*
 * Declares one remote call, getCompositeMom, addressed to servant "vfui": it takes a
 * CompositeMomReq and returns an Observable that emits the CompositeMomRsp wrapped in a WupResult.
 */
package com.dralavo.templatemaker.collection;

import com.ai.fly.base.wup.VF.CompositeMomReq;
import com.ai.fly.base.wup.VF.CompositeMomRsp;

import com.dralavo.net.wup.converter.FuncName;
import com.dralavo.net.wup.converter.ServantName;
import com.dralavo.net.wup.converter.WupResult;

import io.reactivex.Observable;

import retrofit2.RetrofitService;

@ServantName("vfui")
@RetrofitService
public interface ITmpBgCollectionApi {

    @FuncName("getCompositeMom")
    Observable<WupResult<CompositeMomRsp>> getCompositeMom(
            CompositeMomReq compositeMomReq);
}
