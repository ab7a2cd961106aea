/*
 * Retrofit-facing form of the generic event call. It posts a ReportEventReq as the body to the
 * root path, tagged with function reportEvent on servant commui and with UserIdWupRequest as
 * common parameter provider, and emits the integer reply.
 */
package com.ai.fly.base.service;

import com.ai.fly.base.wup.ZCOMM.ReportEventReq;
import com.dralavo.net.wup.converter.CommonParam;
import com.dralavo.net.wup.converter.FuncName;
import com.dralavo.net.wup.converter.ServantName;

import io.reactivex.Observable;

import retrofit2.RetrofitInternalService;
import retrofit2.http.Body;
import retrofit2.http.POST;

@RetrofitInternalService
public interface ReportServerApi_Internal {
    @FuncName("reportEvent")
    @CommonParam(ReportServiceImpl.UserIdWupRequest.class)
    @ServantName("commui")
    @POST("/")
    Observable<Integer> reportEvent(@Body ReportEventReq request);
}
