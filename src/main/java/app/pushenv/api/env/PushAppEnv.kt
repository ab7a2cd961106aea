package app.pushenv.api.env

import android.content.Context
import app.pushsdk.api.callback.PushChannelState
import com.melvirex.vfly.bean.ScreenPushMsg
import com.midaza.push.config.PushConfig

/**
 * What the lock-screen push takes from the app, read from the config that initPush was handed.
 */
object PushAppEnv {
    val context: Context?
        get() = PushConfig.instance.context

    /** The push SDK's channel; the stand-in SDK opens none, so there is no state to ask. */
    val channelState: PushChannelState? = null

    /** 0 without the app's listener (nothing is told), 2 with it. */
    val envType: Int
        get() = if (PushConfig.instance.messageListener != null) 2 else 0

    val pushCallback: ScreenPushCallback?
        get() = PushConfig.instance.messageListener?.let { listener ->
            object : ScreenPushCallback {
                override fun onShown(msg: ScreenPushMsg?) = listener.onScreenPushArrived(msg)

                override fun onDismissed(msg: ScreenPushMsg?) = listener.onScreenPushClicked(msg)
            }
        }

    /** A lock-screen push was shown, or dismissed by opening it. */
    interface ScreenPushCallback {
        fun onShown(msg: ScreenPushMsg?)

        fun onDismissed(msg: ScreenPushMsg?)
    }
}
