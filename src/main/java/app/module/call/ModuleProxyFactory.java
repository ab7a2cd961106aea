/*
 * Provides an invocation handler for dynamic proxies that maps each called interface method to a
 * method on a target object. The call is forwarded by reflection, the target's own exception is
 * rethrown unwrapped, and when the proxy method declares CallbackHolder as its return type the raw
 * result is wrapped in a new holder through setValue.
 */
package app.module.call;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ModuleProxyFactory {
    static {
        new ConcurrentHashMap<>();
        new ConcurrentHashMap<>();
    }

    public static class CallbackProxyHandler implements InvocationHandler {
        public Object target;

        /**
         * Pairs each proxy interface method with the target method to call; every method invoked
         * on the proxy needs an entry.
         */
        public Map<Method, Method> methodMap;

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            Method targetMethod = this.methodMap.get(method);
            Object result;
            try {
                result = targetMethod.invoke(this.target, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            // wrap the raw result when the interface expects a holder
            if (!CallbackHolder.class.equals(method.getReturnType())) {
                return result;
            }
            // The new holder carries only the value, with no subscription or callback set.
            CallbackHolder holder = new CallbackHolder();
            holder.setValue(result);
            return holder;
        }
    }
}
