package com.template.list.music.ui;

import android.os.Message;

import framework.common.arch.event.MessageDispatcher;

import media.music.store.core.common.MusicFavoriteEvent;
import media.music.store.core.event.MusicDownloadEvent;
import media.music.store.core.event.MusicPrepareEvent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Routes dispatcher messages to the adapter's handlers for download, prepare and favorite events.
 */
public class MusicFeaturedAdapter$$SlyBinder implements MessageDispatcher.MessageHandler {

    /**
     * A weak reference, so the dispatcher does not keep the adapter alive. Messages arriving after
     * it is collected are dropped.
     */
    public WeakReference<MusicFeaturedAdapter> target;
    public MessageDispatcher messageDispatcher;

    public MusicFeaturedAdapter$$SlyBinder(MusicFeaturedAdapter target, MessageDispatcher messageDispatcher) {
        this.target = new WeakReference<>(target);
        this.messageDispatcher = messageDispatcher;
    }

    @Override
    public void handlerMessage(Message msg) {
        MusicFeaturedAdapter target = this.target.get();
        if (target == null) {
            return;
        }

        // The checks are separate, not else-if, so each handler runs only for its own event type.
        if (msg.obj instanceof MusicDownloadEvent) {
            target.refreshMusicDownloadState((MusicDownloadEvent) msg.obj);
        }
        if (msg.obj instanceof MusicPrepareEvent) {
            target.onMusicPrepareState((MusicPrepareEvent) msg.obj);
        }
        if (msg.obj instanceof MusicFavoriteEvent) {
            target.onMusicFavoriteEvent((MusicFavoriteEvent) msg.obj);
        }
    }

    @Override
    public ArrayList<MessageDispatcher.MessageConfig> messages() {
        ArrayList<MessageDispatcher.MessageConfig> mConfigList = new ArrayList<>();
        mConfigList.add(new MessageDispatcher.MessageConfig(MusicDownloadEvent.class, true, false, 0L));
        mConfigList.add(new MessageDispatcher.MessageConfig(MusicPrepareEvent.class, true, false, 0L));
        mConfigList.add(new MessageDispatcher.MessageConfig(MusicFavoriteEvent.class, true, false, 0L));
        return mConfigList;
    }
}
