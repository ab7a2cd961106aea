/*
 * Routes bus messages from SlyBridge to one MusicCollectionViewModel. messages() declares the
 * single message type this handler takes, and handlerMessage passes each matching payload to the
 * view model's onMusicCollectionEvent. The view model is held only weakly, so the binder does not
 * keep it alive, and once it has been collected, messages are dropped.
 */
package com.template.list.music.ui;

import android.os.Message;

import tv.athena.core.sly.SlyBridge;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class MusicCollectionViewModel$$SlyBinder implements SlyBridge.IMessageHandler {
    public SlyBridge messageDispatcher;
    public WeakReference<com.template.list.music.ui.MusicCollectionViewModel> target;

    public MusicCollectionViewModel$$SlyBinder(com.template.list.music.ui.MusicCollectionViewModel target, SlyBridge messageDispatcher) {
        this.target = new WeakReference<>(target);
        this.messageDispatcher = messageDispatcher;
    }

    @Override
    public void handlerMessage(Message message) {
        com.template.list.music.ui.MusicCollectionViewModel targetReference = target.get();
        if (targetReference == null) {
            return;
        }
        Object obj = message.obj;
        // Payloads of any other type are ignored.
        if (obj instanceof com.template.list.music.ui.MusicCollectEvent) {
            targetReference.onMusicCollectionEvent((com.template.list.music.ui.MusicCollectEvent) obj);
        }
    }

    @Override
    public ArrayList<SlyBridge.IMessage> messages() {
        ArrayList<SlyBridge.IMessage> messageConfigs = new ArrayList<SlyBridge.IMessage>();
        // MusicCollectEvent is the only message class listed, so it is the only one routed here.
        messageConfigs.add(new SlyBridge.IMessage(com.template.list.music.ui.MusicCollectEvent.class, true, false, 0L));
        return messageConfigs;
    }
}
