package com.template.list.music.ui;

import android.os.Message;

import framework.core.service.message.MessageDispatcher;

import media.music.store.module.common.MusicFavoriteEvent;
import media.music.store.module.event.MusicDownloadEvent;
import media.music.store.module.event.MusicPrepareEvent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Routes dispatcher messages to the adapter's subscriber methods by event type.
 */
public class MusicStoreInfoNewAdapter$$SlyBinder implements MessageDispatcher.MessageHandler {

    public WeakReference<MusicStoreInfoNewAdapter> target;
    public MessageDispatcher messageDispatcher;

    public MusicStoreInfoNewAdapter$$SlyBinder(MusicStoreInfoNewAdapter target, MessageDispatcher messageDispatcher) {
        // Holds the adapter weakly, so the binder does not keep it alive. Once it is collected,
        // messages are dropped.
        this.target = new WeakReference<>(target);
        this.messageDispatcher = messageDispatcher;
    }

    @Override
    public void handlerMessage(Message message) {
        MusicStoreInfoNewAdapter tt = target.get();
        if (tt == null) {
            return ;
        }

        // Each type is checked separately, so one object of several types would reach several
        // handlers.
        if (message.obj instanceof MusicDownloadEvent) {
            tt.refreshMusicDownloadState((MusicDownloadEvent) message.obj);
        }

        if (message.obj instanceof MusicPrepareEvent) {
            tt.onMusicPrepareState((MusicPrepareEvent) message.obj);
        }

        if (message.obj instanceof MusicFavoriteEvent) {
            tt.onMusicFavoriteEvent((MusicFavoriteEvent) message.obj);
        }
    }

    @Override
    public ArrayList<MessageDispatcher.MessageConfig> messages() {
        ArrayList<MessageDispatcher.MessageConfig> messageConfigs = new ArrayList<>();
        // Each event type the adapter subscribes to needs an entry here.
        messageConfigs.add(new MessageDispatcher.MessageConfig(MusicDownloadEvent.class, true, false, 0L));
        messageConfigs.add(new MessageDispatcher.MessageConfig(MusicPrepareEvent.class, true, false, 0L));
        messageConfigs.add(new MessageDispatcher.MessageConfig(MusicFavoriteEvent.class, true, false, 0L));
        return messageConfigs;
    }
}
