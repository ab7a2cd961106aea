/*
 * Declares doLaunch on servant vfui as a Retrofit POST to the root path, with the launch request
 * as body and an observable launch response.
 */
package com.ixlevia.edit.biz.main;

import com.ai.fly.base.wup.VF.LaunchReq;
import com.ai.fly.base.wup.VF.LaunchRsp;

import com.dralavo.net.wup.converter.FuncName;
import com.dralavo.net.wup.converter.ServantName;

import io.reactivex.Observable;

import retrofit2.RetrofitInternalService;
import retrofit2.http.Body;
import retrofit2.http.POST;

@RetrofitInternalService
public interface VflyWupService_Internal {

    @FuncName("doLaunch")
    @ServantName("vfui")
    @POST("/")
    Observable<LaunchRsp> doLaunch(@Body LaunchReq m);
}
