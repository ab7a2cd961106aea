package com.template.list.music.ui;

import android.os.Message;

import platform.common.framework.message.MessageDispatcher;

import app.module.music.event.collect.MusicCollectionEvent;
import app.module.music.event.store.MusicDownloadEvent;
import app.module.music.event.store.MusicInfoRefreshEvent;
import app.module.music.event.store.MusicNavInfoLoadedEvent;
import app.module.music.event.store.MusicStoreInfoErrorEvent;
import app.module.music.event.store.MusicStoreInfoLoadedEvent;
import app.module.music.event.store.PlayStateChangedEvent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class MusicFeaturedFragment$$SlyBinder implements MessageDispatcher.MessageHandler {
    public WeakReference<MusicFeaturedFragment> target;
    public MessageDispatcher messageDispatcher;

    public MusicFeaturedFragment$$SlyBinder(MusicFeaturedFragment target,MessageDispatcher dispatcher) {
        this.target = new WeakReference<>(target);
        this.messageDispatcher = dispatcher;
    }

    @Override
    public void handlerMessage(Message msg) {
        MusicFeaturedFragment viewDetector = target.get();
        // Once the fragment has been collected, messages are dropped.
        if (viewDetector == null) return;

        // The checks are separate ifs rather than else-if, so an object matching several event
        // types reaches each matching handler.
        if (msg.obj instanceof MusicDownloadEvent) {
            viewDetector.refreshMusicDownloadState((MusicDownloadEvent) msg.obj);
        }

        if (msg.obj instanceof MusicCollectionEvent) {
            viewDetector.onMusicCollectionEvent((MusicCollectionEvent) msg.obj);
        }

        if (msg.obj instanceof MusicStoreInfoErrorEvent) {
            viewDetector.onMusicStoreInfoDataError((MusicStoreInfoErrorEvent) msg.obj);
        }

        if (msg.obj instanceof MusicStoreInfoLoadedEvent) {
            viewDetector.onRequestMusicStoreInfoData((MusicStoreInfoLoadedEvent) msg.obj);
        }

        if (msg.obj instanceof MusicNavInfoLoadedEvent) {
            viewDetector.onRequestMusicStoreNavInfo((MusicNavInfoLoadedEvent) msg.obj);
        }

        if (msg.obj instanceof PlayStateChangedEvent) {
            viewDetector.resetMusicPlayState((PlayStateChangedEvent) msg.obj);
        }

        if (msg.obj instanceof MusicInfoRefreshEvent) {
            viewDetector.refreshMusicInfoState((MusicInfoRefreshEvent) msg.obj);
        }

    }

    /**
     * Every type here needs a matching branch in handlerMessage. MusicInfoRefreshEvent is the only
     * entry whose two boolean flags differ from the others.
     */
    @Override
    public ArrayList<MessageDispatcher.MessageConfig> messages() {
        ArrayList<MessageDispatcher.MessageConfig> configs = new ArrayList<>();
        configs.add(new MessageDispatcher.MessageConfig(MusicDownloadEvent.class, true, false, 0L));
        configs.add(new MessageDispatcher.MessageConfig(MusicCollectionEvent.class, true, false, 0L));
        configs.add(new MessageDispatcher.MessageConfig(MusicStoreInfoErrorEvent.class, true, false, 0L));
        configs.add(new MessageDispatcher.MessageConfig(MusicStoreInfoLoadedEvent.class, true, false, 0L));
        configs.add(new MessageDispatcher.MessageConfig(MusicNavInfoLoadedEvent.class, true, false, 0L));
        configs.add(new MessageDispatcher.MessageConfig(PlayStateChangedEvent.class, true, false, 0L));
        configs.add(new MessageDispatcher.MessageConfig(MusicInfoRefreshEvent.class, false, true, 0L));
        return configs;
    }

}
