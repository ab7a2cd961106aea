/*
 * run() prepares a looper, gives the launched activity a Messenger bound to it, then blocks in the
 * loop. Any message, whatever its contents, wakes one waiter and reports the load to the
 * DexLoadNotifier listener, if one is set. The thread lives until quitLooper is called.
 */
package tv.athena.platform.multidex

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Messenger
import android.os.Process
import android.util.Log
import loaddex.DexLoadNotifier
import tv.athena.util.ProcessUtils

/**
 * Runs its own looper, starts [activityClass] in a new task with a messenger,
 * and wakes the waiters on [loadDexLock] once the activity replies.
 */
internal class LoadDexThread(base: Context?, activityClass: Class<*>, loadDexLock: Any) : Thread() {
    private val context = base
    private val activityClass = activityClass
    private val loadDexLock = loadDexLock

    private lateinit var mLooper: Looper
    private lateinit var mHandler: Handler

    /**
     * Only valid after run() has assigned mLooper; an earlier call throws on the unset lateinit.
     */
    fun quitLooper() {
        mLooper.quit()
    }

    @SuppressLint("HandlerLeak")
    override fun run() {
        Looper.prepare()
        mLooper = Looper.myLooper()!!
        mHandler = object : Handler() {
            override fun handleMessage(msg: Message) {
                // notify needs the lock's monitor held, and it wakes just one thread waiting on
                // it.
                synchronized(loadDexLock) {
                    (loadDexLock as Object).notify()
                    // Throws if the context passed in was null.
                    DexLoadNotifier.getListener()?.onDexLoaded(ProcessUtils.getProcessName(context!!), true)
                }
            }
        }
        val messenger = Messenger(mHandler)
        val intent = Intent()
        intent.component = ComponentName(context?.packageName.orEmpty(), activityClass.name)
        // Lets the start succeed from a non-Activity context such as the application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra(LoadDexHelper.getMessengerKey(), messenger)
        Log.e("LoadDexThread", "----------LoadDexThread start in process " + Process.myPid() + "----------")
        context?.startActivity(intent)
        Looper.loop()
    }
}
