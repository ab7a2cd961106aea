package com.template.list.music.ui;

import android.os.Message;

import lib.sly.event.bus.MessageDispatcher;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class MusicCollectionViewModel$$SlyBinder implements MessageDispatcher.MessageHandler {
    public MessageDispatcher messageDispatcher;
    public WeakReference<com.template.list.music.ui.MusicCollectionViewModel> target;

    public MusicCollectionViewModel$$SlyBinder(com.template.list.music.ui.MusicCollectionViewModel target, MessageDispatcher messageDispatcher) {
        this.target = new WeakReference<>(target);
        this.messageDispatcher = messageDispatcher;
    }

    @Override
    public void handlerMessage(Message message) {
        // The view model is held only weakly so the binder does not keep it alive; once it is
        // collected, messages are dropped.
        com.template.list.music.ui.MusicCollectionViewModel targetReference = target.get();
        if (targetReference == null) {
            return;
        }
        Object obj = message.obj;
        // Only MusicCollectEvent payloads reach the view model; any other message object is
        // ignored.
        if (obj instanceof com.template.list.music.ui.MusicCollectEvent) {
            targetReference.onMusicCollectionEvent((com.template.list.music.ui.MusicCollectEvent) obj);
        }
    }

    @Override
    public ArrayList<MessageDispatcher.MessageConfig> messages() {
        ArrayList<MessageDispatcher.MessageConfig> messageConfigs = new ArrayList<MessageDispatcher.MessageConfig>();
        // Registers for MusicCollectEvent alone, matching the type check in handlerMessage.
        messageConfigs.add(new MessageDispatcher.MessageConfig(com.template.list.music.ui.MusicCollectEvent.class, true, false, 0L));
        return messageConfigs;
    }
}
