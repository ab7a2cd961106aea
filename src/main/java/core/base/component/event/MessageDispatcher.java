package core.base.component.event;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Hands each posted event to the subscribers that take its type. A subscriber's class has a
 * `<class name>$$SlyBinder` (a MessageHandler built with the subscriber and this dispatcher) that
 * lists the event types it takes and calls its @Subscribe methods.
 */
public class MessageDispatcher {
    private static final String TAG = "MessageDispatcher";

    public interface MessageHandler {
        void handlerMessage(Message msg);

        ArrayList<MessageConfig> messages();
    }

    /**
     * An event type a handler takes: on the main thread or a worker thread, or at once on the
     * posting thread (sync, which ignores delay), after delay milliseconds.
     */
    public static class MessageConfig {
        public final Class<?> clazz;
        public final boolean mainThread;
        public final boolean sync;
        public final long delay;

        public MessageConfig(Class<?> clazz, boolean mainThread, boolean sync, long delay) {
            this.clazz = clazz;
            this.mainThread = mainThread;
            this.sync = sync;
            this.delay = delay;
        }
    }

    private final Map<Object, List<MessageHandler>> subscribers = new ConcurrentHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Handler workHandler;

    /**
     * Returns false when the subscriber is already registered or no class of it has a binder.
     */
    public boolean register(Object subscriber) {
        if (subscribers.containsKey(subscriber)) return false;
        List<MessageHandler> handlers = new ArrayList<>();
        for (Class<?> c = subscriber.getClass(); c != null; c = c.getSuperclass()) {
            try {
                handlers.add((MessageHandler) Class.forName(c.getName() + "$$SlyBinder")
                        .getConstructor(c, MessageDispatcher.class).newInstance(subscriber, this));
            } catch (ClassNotFoundException e) {
                // this class takes no events
            } catch (Exception e) {
                Log.e(TAG, "register " + c.getName() + " fail, " + e);
            }
        }
        return !handlers.isEmpty() && subscribers.putIfAbsent(subscriber, handlers) == null;
    }

    public boolean unregister(Object subscriber) {
        return subscribers.remove(subscriber) != null;
    }

    public void post(Object event) {
        for (List<MessageHandler> handlers : subscribers.values()) {
            for (MessageHandler handler : handlers) {
                // The handler calls each of its methods that take the event, so it gets the event
                // once, under the first of its types that matches.
                for (MessageConfig config : handler.messages()) {
                    if (!config.clazz.isInstance(event)) continue;
                    Message msg = Message.obtain();
                    msg.obj = event;
                    if (config.sync) {
                        handler.handlerMessage(msg);
                    } else {
                        handlerFor(config.mainThread).postDelayed(() -> handler.handlerMessage(msg), config.delay);
                    }
                    break;
                }
            }
        }
    }

    private synchronized Handler handlerFor(boolean mainThread) {
        if (mainThread) return mainHandler;
        if (workHandler == null) {
            HandlerThread thread = new HandlerThread("event-bus");
            thread.start();
            workHandler = new Handler(thread.getLooper());
        }
        return workHandler;
    }
}
