/*
 * Stops the runtime's finalizer watchdog daemon through reflection, but only on API levels 21 to
 * 23. It reads the daemon's static INSTANCE field, then clears the thread field inherited from its
 * superclass. If clearing that field fails, it falls back to calling the superclass stop() method.
 * Every reflection failure is logged through PushLog and never rethrown.
 */
package com.yy.pushsvc.adaptor;

import android.annotation.SuppressLint;
import android.os.Build;
import android.util.Log;

import com.yy.pushsvc.core.log.PushLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

class FixTimeoutExcectionHandler implements IFixHandler {

    private static final String TAG = "FixTimeoutExcectionHandler:";

    @SuppressLint("LongLogTag")
    @Override
    public void fixed(Object[] params) {
        int os_api = Build.VERSION.SDK_INT;
        // The strict bounds admit only SDK 21, 22 and 23, and the params argument is ignored.
        if (20 < os_api && 24 > os_api) {
            fixed();
        }
    }

    private void fixed() {
        try {
            Class<?> clazz = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");

            Field field = clazz.getDeclaredField("INSTANCE");
            field.setAccessible(true);
            Object obj = field.get(null);

            try {
                // thread and stop() are looked up on the superclass, because INSTANCE's own class
                // does not declare them.
                field = clazz.getSuperclass().getDeclaredField("thread");
                field.setAccessible(true);
                field.set(obj, null);
            } catch (Throwable tr) {
                PushLog.inst().log(TAG + "stopWatchDog, set null occur error:" + Log.getStackTraceString(tr));

                try {
                    Method method = clazz.getSuperclass().getDeclaredMethod("stop");
                    method.setAccessible(true);
                    method.invoke(obj);
                } catch (Throwable tr1) {
                    PushLog.inst().log(TAG + "stopWatchDog, stop occur error:" + Log.getStackTraceString(tr1));
                }
            }
        } catch (Throwable tr) {
            // Reached when the daemon class or its INSTANCE field cannot be resolved, and nothing
            // is changed.
            PushLog.inst().log(TAG + "stopWatchDog, get object occur error:" + Log.getStackTraceString(tr));
        }
    }
}
