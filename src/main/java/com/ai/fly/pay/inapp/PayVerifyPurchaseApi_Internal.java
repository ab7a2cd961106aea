/*
 * Maps the verifyPurchase API name to an HTTP POST at the root path, sending the VerifyPurchaseReq
 * as the request body and emitting the ApiResponse-wrapped VerifyPurchaseRsp through an
 * Observable.
 */
package com.ai.fly.pay.inapp;

import com.ai.fly.base.wup.VF.VerifyPurchaseReq;
import com.ai.fly.base.wup.VF.VerifyPurchaseRsp;

import shared.common.network.api.core.ApiName;
import shared.common.network.api.core.ApiResponse;

import io.reactivex.Observable;

import retrofit2.RetrofitInternalService;
import retrofit2.http.Body;
import retrofit2.http.POST;

@RetrofitInternalService
public interface PayVerifyPurchaseApi_Internal {

    @POST("/")
    @ApiName("verifyPurchase")
    Observable<ApiResponse<VerifyPurchaseRsp>> verifyPurchase(@Body VerifyPurchaseReq req);

}
