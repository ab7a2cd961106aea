/*
 * Invisible pass-through activity that a push notification click opens. onCreate makes the window
 * ignore touches and rebuilds a PushMessage from the intent extras. It reports the click when the
 * message carries a positive pushId, hands the normalized action to any registered message
 * callback, and finishes at once.
 */
package com.midaza.push

import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.melvirex.vfly.bean.PushMessage
import com.midaza.push.config.PushConfig
import com.midaza.push.util.PushMessageUtils
import com.midaza.push.util.PushNotifyUtil

/**
 * VFly-Push模块默认的点击通知到该Activity，可以重写实现自定义逻辑
 */
open class DefaultNotificationClickActivity : AppCompatActivity() {

    fun handleIntent(intent: Intent) {
        val bundle = intent.extras
        val pushMessage = PushMessage.newBuilder(bundle).build()
        val action = pushMessage.action

        // 上报推送消息
        if (pushMessage.pushId > 0) {
            // A pushId of 0 or less skips both reports, yet the action is still passed to the
            // callback below.
            PushMessageUtils.reportClick(pushMessage)
            PushMessageUtils.reportClickStatistic(pushMessage)
        }

        // 如果外部注册了消息回调，则把 action 回调出去
        PushConfig.instance.messageCallback?.accept(PushNotifyUtil.normalizeAction(action))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 占位的Activity窗口不接收触摸事件
        window.addFlags(
            WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH or WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        )
        val clickIntent = intent
        // Without an intent nothing is reported or called back, and the activity just closes.
        if (clickIntent != null) {
            handleIntent(clickIntent)
        }

        // 点击完通知就关闭这个占位的Activity
        finish()
    }
}
