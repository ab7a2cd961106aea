package app.push.core.env

import com.midaza.push.PushClickRouter

/**
 * Where the lock-screen cards find the app's click handling.
 */
object PushAppEnv {
    object PushAppHolder {
        private val clickCallback = PushClickRouter()

        fun getClickCallback(): PushClickRouter? = clickCallback
    }
}
