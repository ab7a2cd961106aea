/*
 * Push-process startup hook: after base setup it makes sure an external "logs" directory exists,
 * then logs the process name.
 */
package com.template.common.process

import android.app.Application
import androidx.annotation.Keep
import com.yy.mobile.http.DiskCache
import framework.core.common.process.BaseProcessInit
import framework.core.util.log.LogUtil
import platform.base.logging.api.Logger

@Keep
class PushProcessInit : BaseProcessInit() {

    companion object {
        private const val TAG = "PushProcessInit"
    }


    override fun init(application: Application, processName: String) {
        super.init(application, processName)

        // A failed mkdirs or any exception is only logged, so init still finishes and the push
        // process keeps starting.
        try {
            val baseDir = DiskCache.getExternalFilesDir(application, "logs")
            val logDir = baseDir.absolutePath
            if (!baseDir.exists()) {
                if (!baseDir.mkdirs()) {
                    LogUtil.logError(TAG, "Can't create log dir " + logDir)
                }
            }
        } catch (e: Exception) {
            LogUtil.logException(TAG, "Set log dir error", e)
        }

        Logger.info(TAG, "init processName = $processName")
    }

}
