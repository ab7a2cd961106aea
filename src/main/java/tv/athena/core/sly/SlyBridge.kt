package tv.athena.core.sly

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.util.Log
import java.util.concurrent.ConcurrentHashMap

/**
 * Hands each message that Sly posts to the observers that subscribed to its type. An observer
 * class has a `<class name>$$SlyBinder` (an IMessageHandler) that lists the message types it takes
 * and calls its @MessageBinding functions; subscribe builds one for each class of the observer
 * that has one.
 */
object SlyBridge {
    private const val TAG = "SlyBridge"

    interface IMessageHandler {
        fun handlerMessage(msg: Message)
        fun messages(): ArrayList<IMessage>
    }

    /**
     * A message type that a binder takes: handled on the main thread, on a worker thread, or at
     * once on the posting thread (sync, which ignores delay), after delay milliseconds.
     */
    class IMessage(val clazz: Class<*>, val mainThread: Boolean, val sync: Boolean, val delay: Long)

    private val observers = ConcurrentHashMap<Any, List<Pair<IMessageHandler, List<IMessage>>>>()
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }
    private val ioHandler by lazy { Handler(HandlerThread("sly-io").apply { start() }.looper) }

    /**
     * Returns false when the observer is already subscribed or no class of it has a binder.
     */
    fun subscribe(observer: Any): Boolean {
        if (observers.containsKey(observer)) return false
        val binders = ArrayList<Pair<IMessageHandler, List<IMessage>>>()
        var clazz: Class<*>? = observer.javaClass
        while (clazz != null) {
            try {
                val binder = Class.forName("${clazz.name}\$\$SlyBinder")
                    .getConstructor(clazz, SlyBridge::class.java)
                    .newInstance(observer, this) as IMessageHandler
                binders.add(binder to binder.messages())
            } catch (e: ClassNotFoundException) {
                // this class binds no messages
            } catch (e: Exception) {
                Log.e(TAG, "subscribe ${clazz.name} fail, $e")
            }
            clazz = clazz.superclass
        }
        return binders.isNotEmpty() && observers.putIfAbsent(observer, binders) == null
    }

    fun unSubscribe(observer: Any): Boolean {
        return observers.remove(observer) != null
    }

    fun sendMessage(message: SlyMessage) {
        for (binders in observers.values) {
            for ((binder, types) in binders) {
                // The binder hands the message to each of its functions that take it, so it gets
                // the message once, under the first of its types that matches.
                val type = types.firstOrNull { it.clazz.isInstance(message) } ?: continue
                val msg = Message.obtain().apply { obj = message }
                when {
                    type.sync -> binder.handlerMessage(msg)
                    type.mainThread -> mainHandler.postDelayed({ binder.handlerMessage(msg) }, type.delay)
                    else -> ioHandler.postDelayed({ binder.handlerMessage(msg) }, type.delay)
                }
            }
        }
    }
}
