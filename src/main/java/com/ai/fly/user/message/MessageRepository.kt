package com.ai.fly.user.message

import com.ai.fly.base.repository.BaseRepository
import com.ai.fly.base.repository.ServerApiType
import com.ai.fly.base.service.CommonService
import com.ai.fly.base.wup.VF.NotificationAmountReq
import com.ai.fly.base.wup.VF.NotificationAmountRsp
import com.ai.fly.base.wup.VF.NotificationListReq
import com.ai.fly.base.wup.VF.NotificationListRsp
import io.reactivex.Observable
import tv.athena.core.axis.Axis

/**
 * Fetches the logged-in user's notifications (comments or likes), a page at a time.
 */
class MessageRepository : BaseRepository() {

    private val api: MessageServerApi by lazy { getRetrofit(ServerApiType.WUP).create(MessageServerApi::class.java) }

    /** type picks the kind of notification; nextId 0 asks for the first page. */
    fun getNotificationList(type: Int, nextId: Long): Observable<NotificationListRsp> {
        val req = NotificationListReq()
        req.tId = Axis.getService(CommonService::class.java)?.getUserId()
        req.iSrc = type
        req.lNextId = nextId
        return api.getNotificationList(req)
    }

    /** The logged-in user's count of unread notifications. */
    fun getNotificationAmount(): Observable<NotificationAmountRsp> {
        val req = NotificationAmountReq()
        req.tId = Axis.getService(CommonService::class.java)?.getUserId()
        return api.getNotificationAmount(req)
    }
}
