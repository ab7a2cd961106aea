/*
 * Retrofit-facing form of the push-status call. It posts a PushStatusReq as the body to the root
 * path, tagged with function reportPushStatus on servant vfui and with UserIdWupRequest as common
 * parameter provider, and emits the integer reply.
 */
package com.ai.fly.base.service;

import com.ai.fly.base.wup.VF.PushStatusReq;
import com.dralavo.net.wup.converter.CommonParam;
import com.dralavo.net.wup.converter.FuncName;
import com.dralavo.net.wup.converter.ServantName;

import io.reactivex.Observable;

import retrofit2.RetrofitInternalService;
import retrofit2.http.Body;
import retrofit2.http.POST;

@RetrofitInternalService
public interface ReportPushStatusApi_Internal {
    @FuncName("reportPushStatus")
    @CommonParam(ReportServiceImpl.UserIdWupRequest.class)
    @ServantName("vfui")
    @POST("/")
    Observable<Integer> reportPushStatus(@Body PushStatusReq request);
}
