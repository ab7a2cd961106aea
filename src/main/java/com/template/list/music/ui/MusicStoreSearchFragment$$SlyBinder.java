package com.template.list.music.ui;

import android.os.Message;

import framework.core.runtime.message.MessageDispatcher;

import media.music.store.event.collect.MusicCollectionEvent;
import media.music.store.event.info.MusicDownloadEvent;
import media.music.store.event.info.MusicInfoRefreshEvent;
import media.music.store.event.info.MusicSearchErrorEvent;
import media.music.store.event.info.MusicStoreSearchInfoEvent;
import media.music.store.event.info.PlayStateChangedEvent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class MusicStoreSearchFragment$$SlyBinder implements MessageDispatcher.MessageHandler {

    /**
     * Held weakly, so registration with the dispatcher does not keep a destroyed fragment in
     * memory.
     */
    public WeakReference<MusicStoreSearchFragment> target;
    public MessageDispatcher messageDispatcher;

    public MusicStoreSearchFragment$$SlyBinder(MusicStoreSearchFragment target, MessageDispatcher messageDispatcher) {
        this.target = new WeakReference<>(target);
        this.messageDispatcher = messageDispatcher;
    }

    @Override
    public void handlerMessage(Message message) {
        MusicStoreSearchFragment target = this.target.get();
        // Once the fragment is collected, messages are dropped.
        if (target == null) {
            return;
        }

        // These are separate ifs, not else-if, so an object matching more than one type reaches
        // each handler, in this order.
        if (message.obj instanceof MusicSearchErrorEvent) {
            target.onRequestMusicStoreSearchInfoError((MusicSearchErrorEvent) message.obj);
        }
        if (message.obj instanceof MusicStoreSearchInfoEvent) {
            target.onRequestMusicStoreSearchInfo((MusicStoreSearchInfoEvent) message.obj);
        }
        if (message.obj instanceof MusicInfoRefreshEvent) {
            target.refreshMuiscInfoState((MusicInfoRefreshEvent) message.obj);
        }
        if (message.obj instanceof PlayStateChangedEvent) {
            target.resetMusicPlayState((PlayStateChangedEvent) message.obj);
        }
        if (message.obj instanceof MusicDownloadEvent) {
            target.refreshMusicDownloadState((MusicDownloadEvent) message.obj);
        }
        if (message.obj instanceof MusicCollectionEvent) {
            target.onMusicCollectionEvent((MusicCollectionEvent) message.obj);
        }
    }

    @Override
    public ArrayList<MessageDispatcher.MessageConfig> messages() {
        // There is one entry per handled event type, and each must match a branch in
        // handlerMessage. MusicInfoRefreshEvent and MusicDownloadEvent use the opposite pair of
        // flags from the others; all have a delay of 0.
        ArrayList<MessageDispatcher.MessageConfig> messages = new ArrayList<>();
        messages.add(new MessageDispatcher.MessageConfig(MusicSearchErrorEvent.class, true, false, 0L));
        messages.add(new MessageDispatcher.MessageConfig(MusicStoreSearchInfoEvent.class, true, false, 0L));
        messages.add(new MessageDispatcher.MessageConfig(MusicInfoRefreshEvent.class, false, true, 0L));
        messages.add(new MessageDispatcher.MessageConfig(PlayStateChangedEvent.class, true, false, 0L));
        messages.add(new MessageDispatcher.MessageConfig(MusicDownloadEvent.class, false, true, 0L));
        messages.add(new MessageDispatcher.MessageConfig(MusicCollectionEvent.class, true, false, 0L));
        return messages;
    }
}
