/*
 * Routes Sly bus messages to ObjectBoxServiceImpl. messages() declares which message class to
 * deliver, and handlerMessage unwraps each delivered Message and calls onLoginStateChange when its
 * payload is a LoginStateChangeEvent.
 */
package com.template.list.music.objectbox;

import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import tv.athena.core.sly.SlyBridge;

public class ObjectBoxServiceImpl$$SlyBinder implements SlyBridge.IMessageHandler {

    /**
     * Held weakly so this binder does not keep the service alive.
     */
    private WeakReference<ObjectBoxServiceImpl> target;
    private SlyBridge messageDispatcher;

    public ObjectBoxServiceImpl$$SlyBinder(ObjectBoxServiceImpl obj, SlyBridge dispatcher) {
        target = new WeakReference<>(obj);
        messageDispatcher = dispatcher;

    }

    @Override
    public void handlerMessage(Message message) {
        ObjectBoxServiceImpl obj = target.get();
        // Once the service has been collected, messages are dropped without any call.
        if (obj == null) return;
        Object msg = message.obj;

        if (msg instanceof LoginStateChangeEvent) {
            obj.onLoginStateChange((LoginStateChangeEvent) msg);
        }

    }

    @Override
    public ArrayList<SlyBridge.IMessage> messages() {
        ArrayList<SlyBridge.IMessage> result2 = new ArrayList<>();
        // The only subscription; handlerMessage ignores any other payload type.
        result2.add(new SlyBridge.IMessage(LoginStateChangeEvent.class, false, false, 0));

        return result2;
    }

}
