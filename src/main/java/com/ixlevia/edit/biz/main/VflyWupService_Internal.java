package com.ixlevia.edit.biz.main;

import com.ai.fly.base.wup.VF.LaunchReq;
import com.ai.fly.base.wup.VF.LaunchRsp;

import core.support.protocol.wup.annotation.WupFunction;
import core.support.protocol.wup.annotation.WupServerName;

import i.b.z;

import retrofit2.RetrofitInternalService;
import retrofit2.http.Body;
import retrofit2.http.POST;

@RetrofitInternalService
public interface VflyWupService_Internal {

    /**
     * The request is posted as the body to path "/". The vfui server name and doLaunch function
     * name match VflyWupService.
     */
    @WupFunction("doLaunch")
    @WupServerName("vfui")
    @POST("/")
    z<LaunchRsp> doLaunch(@Body LaunchReq m);
}
