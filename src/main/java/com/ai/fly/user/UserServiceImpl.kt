package com.ai.fly.user

import android.app.Activity
import app.base.notification.NotificationAmountHolder
import com.ai.fly.user.homepage.UserHomepageActivity
import com.ai.fly.user.message.MessageRepository
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import tv.athena.klog.api.KLog

/**
 * The user's unread message count: fetched from the WUP server, kept, and posted on the EventBus
 * as a NotificationAmountHolder for the user page's red point; opens a user's page.
 */
class UserServiceImpl : UserService {

    private val repository by lazy { MessageRepository() }

    @Volatile
    private var unreadMsgCount = 0

    override fun getUnreadMsgCount(): Int = unreadMsgCount

    override fun doGetUnreadMsg() {
        repository.getNotificationAmount()
            .subscribeOn(Schedulers.io())
            .subscribe({ rsp ->
                unreadMsgCount = rsp.iAmount
                EventBus.getDefault().post(NotificationAmountHolder(rsp))
            }, { KLog.e("UserServiceImpl", "doGetUnreadMsg fail", it) })
    }

    override fun gotoUserHomepage(activity: Activity?, uid: Long) {
        activity?.let { UserHomepageActivity.start(it, uid) }
    }
}
