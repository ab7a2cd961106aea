/*
 * Declares the message centre's two WUP calls under servant vfui. MessageRepository fills in the
 * requests and creates this interface from its WUP Retrofit.
 */
package com.ai.fly.user.message;

import com.ai.fly.base.wup.VF.NotificationAmountReq;
import com.ai.fly.base.wup.VF.NotificationAmountRsp;
import com.ai.fly.base.wup.VF.NotificationListReq;
import com.ai.fly.base.wup.VF.NotificationListRsp;
import com.dralavo.net.wup.converter.FuncName;
import com.dralavo.net.wup.converter.ServantName;

import io.reactivex.Observable;

import retrofit2.RetrofitService;

/**
 * The message centre's calls to the WUP server.
 */
@RetrofitService
@ServantName("vfui")
public interface MessageServerApi {
    /**
     * Answers one page of notifications for the request's type and cursor.
     */
    @FuncName("getNotificationList")
    Observable<NotificationListRsp> getNotificationList(NotificationListReq req);

    @FuncName("getNotificationAmount")
    Observable<NotificationAmountRsp> getNotificationAmount(NotificationAmountReq req);
}
