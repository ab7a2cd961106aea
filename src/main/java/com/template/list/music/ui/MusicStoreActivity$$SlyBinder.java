package com.template.list.music.ui;

import android.os.Message;

import framework.core.runtime.message.MessageDispatcher;

import lib.template.music.store.event.MusicActionEvent;
import lib.template.music.store.event.MusicNavTabEvent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class MusicStoreActivity$$SlyBinder implements MessageDispatcher.MessageHandler {

    /**
     * Held weakly so the dispatcher does not keep a finished activity alive. Once it is collected,
     * messages are dropped.
     */
    public WeakReference<MusicStoreActivity> target;
    public MessageDispatcher messageDispatcher;

    public MusicStoreActivity$$SlyBinder(MusicStoreActivity target, MessageDispatcher messageDispatcher) {
        this.target = new WeakReference<MusicStoreActivity>(target);
        this.messageDispatcher = messageDispatcher;
    }

    @Override
    public void handlerMessage(Message msg) {
        final MusicStoreActivity t = target.get();
        if (t == null) {
            return;
        }
        // Routing uses the runtime type of msg.obj. Each check is independent, so an object
        // matching both types reaches both handlers.
        if (msg.obj instanceof MusicNavTabEvent) {
            t.onOpenMusicNavTab(((MusicNavTabEvent) msg.obj));
        }

        if (msg.obj instanceof MusicActionEvent) {
            t.onMusicClipResponse(((MusicActionEvent) msg.obj));
        }
    }

    @Override
    public ArrayList<MessageDispatcher.MessageConfig> messages() {
        ArrayList<MessageDispatcher.MessageConfig> configList = new ArrayList<>();
        configList.add(new MessageDispatcher.MessageConfig(MusicNavTabEvent.class, true, false, 0L));
        configList.add(new MessageDispatcher.MessageConfig(MusicActionEvent.class, true, false, 0L));
        return configList;
    }
}
