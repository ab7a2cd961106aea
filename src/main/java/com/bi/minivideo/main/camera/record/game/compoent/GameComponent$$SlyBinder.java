/*
 * Passes bus messages to a GameComponent without keeping it alive. The component is held through a
 * weak reference, and each message whose object is an OnItemClickEvent is handed to its
 * onItemClickEvent.
 */
package com.bi.minivideo.main.camera.record.game.compoent;

import android.os.Message;

import com.bi.minivideo.main.camera.record.game.event.OnItemClickEvent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import tv.athena.core.sly.SlyBridge;

public class GameComponent$$SlyBinder implements SlyBridge.IMessageHandler {

    private WeakReference<GameComponent> target;

    private SlyBridge messageDispatcher;

    public GameComponent$$SlyBinder(GameComponent target, SlyBridge parent) {
        this.target = new WeakReference<GameComponent>(target);
        this.messageDispatcher = parent;
    }

    @Override
    public void handlerMessage(Message message) {
        GameComponent _curr = target.get();
        // The component may already have been collected, in which case the message is dropped.
        if (_curr == null) return;
        Object o = message.obj;
        if(o instanceof OnItemClickEvent) {
            _curr.onItemClickEvent( (OnItemClickEvent) o);
        }
    }

    @Override
    public ArrayList<SlyBridge.IMessage> messages() {
        ArrayList<SlyBridge.IMessage> iMessages = new ArrayList<>();
        iMessages.add(new SlyBridge.IMessage(OnItemClickEvent.class,true,false,0L));
        return iMessages;
    }

}
