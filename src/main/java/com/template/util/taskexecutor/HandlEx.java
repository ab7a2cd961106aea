/*
 * Android Handler that carries a name, used only to make toString identify it. Each constructor
 * mirrors a Handler constructor and then stores the name.
 */
package com.template.util.taskexecutor;

import android.os.Handler;
import android.os.Looper;

public class HandlEx extends Handler {
    public String mName;

    /**
     * Without a Looper argument, Handler binds to the calling thread's Looper, so this and the
     * name-only constructor need a thread that has one.
     */
    public HandlEx(String name, Callback callback) {
        super(callback);
        setName(name);
    }

    public HandlEx(String name, Looper looper) {
        super(looper);
        setName(name);
    }

    public HandlEx(String name, Looper looper, Callback callback) {
        super(looper, callback);
        setName(name);
    }

    public HandlEx(String name) {
        setName(name);
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    @Override
    public String toString() {
        return "HandlerEx (" + mName + ") {}";
    }
}
