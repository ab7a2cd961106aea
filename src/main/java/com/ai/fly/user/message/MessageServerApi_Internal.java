/*
 * Mirrors MessageServerApi's two calls as Retrofit methods. Each posts its request as the body to
 * the root path. The servant and function names sit on each method rather than on the interface.
 */
package com.ai.fly.user.message;

import com.ai.fly.base.wup.VF.NotificationAmountReq;
import com.ai.fly.base.wup.VF.NotificationAmountRsp;
import com.ai.fly.base.wup.VF.NotificationListReq;
import com.ai.fly.base.wup.VF.NotificationListRsp;
import com.dralavo.net.wup.converter.FuncName;
import com.dralavo.net.wup.converter.ServantName;

import io.reactivex.Observable;

import retrofit2.RetrofitInternalService;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The Retrofit form of MessageServerApi, as the service processor would generate it.
 */
@RetrofitInternalService
public interface MessageServerApi_Internal {
    /**
     * Same servant and root path as the getNotificationAmount call below.
     */
    @ServantName("vfui")
    @POST("/")
    @FuncName("getNotificationList")
    Observable<NotificationListRsp> getNotificationList(@Body NotificationListReq req_);

    @ServantName("vfui")
    @POST("/")
    @FuncName("getNotificationAmount")
    Observable<NotificationAmountRsp> getNotificationAmount(@Body NotificationAmountReq req_);
}
