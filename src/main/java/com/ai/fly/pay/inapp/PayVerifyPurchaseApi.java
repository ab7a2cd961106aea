/*
 * Declares the verifyPurchase call: it takes a VerifyPurchaseReq and emits the VerifyPurchaseRsp
 * wrapped in an ApiResponse through an RxJava Observable.
 */
package com.ai.fly.pay.inapp;

import com.ai.fly.base.wup.VF.VerifyPurchaseReq;
import com.ai.fly.base.wup.VF.VerifyPurchaseRsp;

import shared.common.network.api.core.ApiName;
import shared.common.network.api.core.ApiResponse;

import io.reactivex.Observable;

import retrofit2.RetrofitService;

@RetrofitService
public interface PayVerifyPurchaseApi {

    @ApiName("verifyPurchase")
    Observable<ApiResponse<VerifyPurchaseRsp>> verifyPurchase(VerifyPurchaseReq req);
}
