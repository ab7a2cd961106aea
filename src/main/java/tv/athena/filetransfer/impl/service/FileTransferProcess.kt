/*
 * Runs as a bound Android service that receives file-transfer commands through a Messenger and
 * passes each one to a ServiceMessageManager. Through its TransferStateCallback methods it counts
 * running transfers in refCount, and holds a partial wake lock and foreground state from the first
 * start to the last stop. onCreate must run initComponents before any onStart, because the wake
 * lock and message manager are built there and stay null until then. Creation also applies the
 * HTTP and log service configs and starts a heartbeat timer that lives until onDestroy.
 */
package tv.athena.filetransfer.impl.service

import android.annotation.SuppressLint
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.os.Messenger
import android.os.PowerManager
import java.util.Timer
import java.util.TimerTask
import tv.athena.core.axis.Axis
import tv.athena.filetransfer.impl.constants.TransferConstants
import tv.athena.filetransfer.impl.iface.TransferStateCallback
import tv.athena.filetransfer.impl.util.ForegroundManager
import tv.athena.filetransfer.impl.util.HiidoRepoprt
import tv.athena.filetransfer.impl.util.ServiceMessageManager
import tv.athena.http.api.IHttpService
import tv.athena.klog.api.ILogService
import tv.athena.klog.api.KLog

class FileTransferProcess : Service(),TransferStateCallback{

    /**
     * The binder from this Messenger is what onBind hands to clients, and messages they send
     * arrive in IncomingHandler.
     */
    private val messenger = Messenger(IncomingHandler())
    private var messageManager: ServiceMessageManager? = null
    private var foregroundManager : ForegroundManager? = null
    /**
     * Number of transfers started and not yet stopped; the wake lock and foreground state follow
     * its move from 0 to 1 and back.
     */
    private var refCount = 0
    private var firstStart = true
    private var wakeLock: PowerManager.WakeLock? = null
    private var heartbeatTimer: Timer? = null

    companion object {
        private fun getMessageManager(process: FileTransferProcess) = process.messageManager
    }

    @SuppressLint("HandlerLeak")
    internal inner class IncomingHandler : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            KLog.verbose("FileTransmissionService", "收到文件传输命令")
            getMessageManager(this@FileTransferProcess)?.handleMessage(msg)
        }
    }

    override fun onStart() {
        refCount += 1
        if (refCount == 1) {
            try {
                // The timeout is 30 × 60 × 1000 = 1,800,000 ms, so the lock lapses after 30
                // minutes even if onStop never arrives.
                wakeLock?.acquire(30 * 60 * 1000L)
                updateForeground(true)
            } catch (e: Throwable) {
                KLog.info("FileTransmissionService", "error ignore "+ e.message)
            }
        }
    }

    override fun onStop() {
        refCount -= 1
        // Only the stop that brings the count back to 0 releases the lock and leaves foreground,
        // and any error thrown there is logged and ignored.
        if (refCount == 0) {
            try {
                wakeLock?.release()
                updateForeground(false)
            } catch (e: Throwable) {
                KLog.info("FileTransmissionService", "error ignore "+ e.message)
            }
        }
    }


    override fun onBind(intent: Intent?): IBinder {
        KLog.verbose("FileTransmissionService", "service bind:$intent")
        return messenger.binder
    }

    override fun onCreate() {
        KLog.verbose("FileTransmissionService", "FileTransmissionService onCreate")
        HiidoRepoprt.init()
        initComponents()
        if (firstStart) {
            updateForeground(true)
            firstStart = false
        }
        val httpService = Axis.getService(IHttpService::class.java)
        httpService?.config()?.apply()

        val logService = Axis.getService(ILogService::class.java)
        logService?.getConfig()?.apply()
        stopForeground(true)
        // Heartbeat: starts at once, then repeats every 2000 ms. The timer is cancelled in
        // onDestroy. A failed send is logged and later runs still happen.
        heartbeatTimer = Timer()
        heartbeatTimer?.schedule(object : TimerTask() {
            override fun run() {
                val bundle = Bundle()
                // This runs on the Timer's own thread, not the handler's, and the heartbeat is
                // told apart by TransferConstants.heartbeat under the key bundle_respond3.
                bundle.putInt("bundle_respond3", TransferConstants.heartbeat)
                val message = Message.obtain()
                message.data = bundle
                try {
                    messageManager?.serviceMessenger?.send(message)
                } catch (e: Exception) {
                    KLog.error("FileTransmissionService", "serviceMessageManager?.serviceMessenger?.send(message) exception: ${e.message}")
                }
            }
        }, 0, 2000)
    }

    override fun onDestroy() {
        heartbeatTimer?.cancel()
        heartbeatTimer = null
        super.onDestroy()
    }

    private fun initComponents() {
        messageManager = ServiceMessageManager(this)
        val powerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, FileTransferProcess::class.java.canonicalName)
    }

    /**
     * The ForegroundManager is built on the first request and reused, and stopping before one
     * exists does nothing.
     */
    private fun updateForeground(isForeground : Boolean){
        if (isForeground){
            if (foregroundManager == null){
                foregroundManager = ForegroundManager(this)
            }
            foregroundManager?.startForeground(ForegroundAssistService::class.java)
        } else {
            foregroundManager?.stopForeground()
        }

    }

}
