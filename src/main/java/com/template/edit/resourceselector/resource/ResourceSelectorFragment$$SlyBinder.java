/*
 * Forwards Sly bus messages to a ResourceSelectorFragment without keeping that fragment alive. The
 * binder holds the fragment through a WeakReference and declares in messages() that it wants
 * ResourceSelectorUpdateItemEvent. handlerMessage() passes a matching msg.obj to
 * onReourceSelectorUpdateItemEvent.
 */
package com.template.edit.resourceselector.resource;

import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import tv.athena.core.sly.SlyBridge;

public class ResourceSelectorFragment$$SlyBinder implements SlyBridge.IMessageHandler {
    private WeakReference<ResourceSelectorFragment> target;
    private SlyBridge messageDispatcher;

    public ResourceSelectorFragment$$SlyBinder(ResourceSelectorFragment target, SlyBridge dispatcher) {
        this.target = new WeakReference<ResourceSelectorFragment>(target);
        this.messageDispatcher = dispatcher;
    }

    @Override
    public void handlerMessage(Message msg) {
        // Once the fragment has been collected, get() returns null and the message is dropped
        // without effect.
        ResourceSelectorFragment subscriber = target.get();
        if(subscriber == null) {
            return;
        }
        Object instance = msg.obj;

        if(instance instanceof ResourceSelectorUpdateItemEvent) {
            subscriber.onReourceSelectorUpdateItemEvent((ResourceSelectorUpdateItemEvent) instance);
            return;
        }

    }

    @Override
    public ArrayList<SlyBridge.IMessage> messages() {
        ArrayList<SlyBridge.IMessage> messages = new ArrayList<SlyBridge.IMessage>();
        messages.add(new SlyBridge.IMessage(ResourceSelectorUpdateItemEvent.class, true, false, 0L));
        return messages;
    }
}
