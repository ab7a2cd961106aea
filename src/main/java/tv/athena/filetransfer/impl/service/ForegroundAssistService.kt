/*
 * Bound service whose onBind returns a fresh LocalBinder, from which a client in the same process
 * reads its service property to get this instance directly.
 */
package tv.athena.filetransfer.impl.service

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder

class ForegroundAssistService : Service(){

    override fun onBind(intent: Intent): IBinder? {
        return LocalBinder()
    }

    inner class LocalBinder : Binder() {
        //返回 本地 Service 实例
        val service: ForegroundAssistService
            get() = this@ForegroundAssistService
    }
}
