/*
 * Routes messages from a SlyBridge dispatcher to one MusicClipCompoent: messages() declares which
 * message type the binder wants, and handlerMessage forwards each matching PlayMusicRefreshMessage
 * to playMusicRefresh. The component is held only weakly.
 */
package com.template.list.music.ui;

import android.os.Message;

import app.module.music.store.event.PlayMusicRefreshMessage;

import tv.athena.core.sly.SlyBridge;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class MusicClipCompoent$$SlyBinder implements SlyBridge.IMessageHandler {

    public WeakReference<MusicClipCompoent> target;
    public SlyBridge messageDispatcher;

    public MusicClipCompoent$$SlyBinder(MusicClipCompoent target, SlyBridge messageDispatcher) {
        // A weak reference does not stop the component from being garbage-collected while the
        // dispatcher still holds this binder.
        this.target = new WeakReference<>(target);
        this.messageDispatcher = messageDispatcher;
    }

    @Override
    public void handlerMessage(Message message) {
        MusicClipCompoent fetcher = target.get();
        // Once the component has been collected, incoming messages are dropped without any effect.
        if (fetcher == null) return;
        if (message.obj instanceof PlayMusicRefreshMessage) fetcher.playMusicRefresh((PlayMusicRefreshMessage) message.obj);
    }

    @Override
    public ArrayList<SlyBridge.IMessage> messages() {
        ArrayList<SlyBridge.IMessage> configs = new ArrayList<>();
        // Declares a single message type, so playMusicRefresh is the only target this binder
        // calls.
        configs.add(new SlyBridge.IMessage(PlayMusicRefreshMessage.class, false, true, 0L));
        return configs;
    }
}
