/*
 * Delivers event-bus messages to a MaterialEditActivity. messages() lists the four event classes
 * to subscribe to, and handlerMessage calls the activity method whose parameter type matches the
 * runtime type of msg.obj.
 */
package com.template.list.edit;

import android.os.Message;

import framework.core.runtime.message.MessageDispatcher;

import lib.biz.common.event.ServerShareEvent;
import lib.biz.common.event.ActivityFinishEvent;
import lib.biz.effect.camera.component.event.ItemListEvent;
import lib.biz.material.edit.event.FragmentExitEvent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class MaterialEditActivity$$SlyBinder implements MessageDispatcher.MessageHandler {
    /**
     * Held weakly so that this binder alone does not keep a finished activity in memory.
     */
    public WeakReference<MaterialEditActivity> target;
    public MessageDispatcher messageDispatcher;

    public MaterialEditActivity$$SlyBinder(MaterialEditActivity target, MessageDispatcher messageDispatcher){
        this.target = new WeakReference<>(target);
        this.messageDispatcher = messageDispatcher;
    }
    @Override
    public void handlerMessage(Message msg) {
        MaterialEditActivity ownerTarget = target.get();
        // Once the activity has been collected, incoming messages are dropped rather than
        // delivered.
        if(ownerTarget == null){
            return;
        }

        // These are independent ifs, not else-ifs, so an object that is an instance of several
        // listed types would be passed to each matching method, in this order.
        if (msg.obj instanceof ServerShareEvent) {
            ((MaterialEditActivity) ownerTarget).serverShareBack(((ServerShareEvent) msg.obj));
        }

        if (msg.obj instanceof ItemListEvent) {
            ((MaterialEditActivity) ownerTarget).onEffectSelect(((ItemListEvent) msg.obj));
        }

        if (msg.obj instanceof FragmentExitEvent) {
            ((MaterialEditActivity) ownerTarget).onFragmentExitEvent(((FragmentExitEvent) msg.obj));
        }

        if (msg.obj instanceof ActivityFinishEvent) {
            ((MaterialEditActivity) ownerTarget).onActivityFinish(((ActivityFinishEvent) msg.obj));
        }

    }

    @Override
    public ArrayList<MessageDispatcher.MessageConfig> messages() {
        ArrayList<MessageDispatcher.MessageConfig> list = new ArrayList<>();

        // Each config pairs an event class with the same three settings, and the class order here
        // mirrors the dispatch order in handlerMessage.
        list.add(new MessageDispatcher.MessageConfig(ServerShareEvent.class, true, false, 0L));

        list.add(new MessageDispatcher.MessageConfig(ItemListEvent.class, true, false, 0L));

        list.add(new MessageDispatcher.MessageConfig(FragmentExitEvent.class, true, false, 0L));

        list.add(new MessageDispatcher.MessageConfig(ActivityFinishEvent.class, true, false, 0L));

        return list;
    }

}
