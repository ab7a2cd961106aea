/*
 * Tracks call holders returned through module proxies so they can be cancelled together.
 * ProxyHandler forwards each proxy call to its target by reflection and, when the method's
 * declared return type is CallbackHolder, adds the returned holder to a CallbackRegistry. The
 * registry creates its list on first use, prunes finished holders as it grows, and cancelAll
 * disposes every holder and empties the list. clear cancels this instance's holders and then
 * empties the static proxyHandlers map under that map's lock.
 */
package app.module.call;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ModuleProxyManager {
    /**
     * Static and keyed by class, so clear on any manager instance empties it for all instances.
     */
    public static Map<Class<?>, ParamMarker> proxyHandlers = new ConcurrentHashMap();
    /**
     * Each ProxyHandler gets its registry assigned from outside; clear cancels only holders added
     * to this one.
     */
    public CallbackRegistry registry = new CallbackRegistry();

    public static class CallbackRegistry {
        public List<CallbackHolder> holders;

        public CallbackRegistry() {
        }

        public void add(CallbackHolder holder) {
            // A target method returning null yields a null holder, which is ignored here.
            if (holder == null) {
                return;
            }
            // The second check under the lock keeps two concurrent first adds from creating two
            // lists.
            if (this.holders == null) {
                synchronized (this) {
                    if (this.holders == null) {
                        this.holders = new LinkedList();
                    }
                }
            }
            // drop finished holders once the list has grown
            if (this.holders.size() >= 5) {
                synchronized (this) {
                    Iterator<CallbackHolder> iterator = this.holders.iterator();
                    while (iterator.hasNext()) {
                        if (iterator.next().isFinished()) {
                            iterator.remove();
                        }
                    }
                }
            }
            synchronized (this) {
                this.holders.add(holder);
            }
        }

        /**
         * A null list means nothing was ever added; disposal runs under the registry lock, so
         * concurrent adds wait until it ends.
         */
        public void cancelAll() {
            if (this.holders == null) {
                return;
            }
            synchronized (this) {
                for (CallbackHolder holder : this.holders) {
                    holder.dispose();
                }
                // The emptied list is kept and reused by later adds.
                this.holders.clear();
            }
        }
    }

    public void clear() {
        this.registry.cancelAll();
        synchronized (proxyHandlers) {
            proxyHandlers.clear();
        }
    }

    public static class ProxyHandler implements InvocationHandler {
        public CallbackRegistry registry;
        public Object target;

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            // Forwards every call to target. Exceptions thrown by the target arrive wrapped in
            // InvocationTargetException and are rethrown unwrapped.
            Object result;
            try {
                result = method.invoke(this.target, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            // track returned holders so they can be cancelled on clear()
            if (!CallbackHolder.class.equals(method.getReturnType())) {
                return result;
            }
            // The cast matches the declared return type checked above.
            this.registry.add((CallbackHolder) result);
            return result;
        }
    }
}
