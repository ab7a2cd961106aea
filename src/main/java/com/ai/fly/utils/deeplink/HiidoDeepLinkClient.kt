package com.ai.fly.utils.deeplink

import android.os.Handler
import android.os.Looper
import com.ai.fly.utils.deeplink.DeepLinkResult.ResultData2

/**
 * Asks Hiido's attribution for the deferred deep links of this install. The Hiido SDK is an
 * analytics service that is not rebuilt here, so every fetch answers, on the main thread, that
 * there is no deep link service; a cancelled fetch answers nothing.
 */
class HiidoDeepLinkClient {

    interface DeepLinkCallback {
        fun onSuccess(resultData: ResultData2?)

        fun onError(code: Int, msg: String)
    }

    private val handler = Handler(Looper.getMainLooper())

    @Volatile
    private var cancelled = false

    fun fetchDeepLink(callback: DeepLinkCallback) {
        handler.post {
            if (!cancelled) {
                callback.onError(ERROR_NO_SERVICE, "no deep link service")
            }
        }
    }

    fun cancel() {
        cancelled = true
        handler.removeCallbacksAndMessages(null)
    }

    companion object {
        const val ERROR_NO_SERVICE = -1
    }
}
