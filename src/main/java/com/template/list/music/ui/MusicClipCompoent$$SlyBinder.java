package com.template.list.music.ui;

import android.os.Message;

import app.module.music.store.event.PlayMusicRefreshMessage;

import base.framework.core.message.MessageDispatcher;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class MusicClipCompoent$$SlyBinder implements MessageDispatcher.MessageHandler {

    /**
     * Held weakly so the dispatcher does not keep a destroyed component alive; once collected,
     * messages are dropped.
     */
    public WeakReference<MusicClipCompoent> target;
    public MessageDispatcher messageDispatcher;

    public MusicClipCompoent$$SlyBinder(MusicClipCompoent target, MessageDispatcher messageDispatcher) {
        this.target = new WeakReference<>(target);
        this.messageDispatcher = messageDispatcher;
    }

    @Override
    public void handlerMessage(Message message) {
        MusicClipCompoent fetcher = target.get();
        if (fetcher == null) return;
        if (message.obj instanceof PlayMusicRefreshMessage) fetcher.playMusicRefresh((PlayMusicRefreshMessage) message.obj);
    }

    @Override
    public ArrayList<MessageDispatcher.MessageConfig> messages() {
        ArrayList<MessageDispatcher.MessageConfig> configs = new ArrayList<>();
        // Only PlayMusicRefreshMessage is subscribed, and handlerMessage ignores any other
        // payload.
        configs.add(new MessageDispatcher.MessageConfig(PlayMusicRefreshMessage.class, false, true, 0L));
        return configs;
    }
}
