/*
 * Routes bus messages to a MusicStoreInfoNewAdapter. messages() declares the three event classes
 * the adapter wants, and handlerMessage checks the payload's type and calls the matching adapter
 * method. The adapter is reached through a weak reference, and messages that arrive after it has
 * been collected are dropped.
 */
package com.template.list.music.ui;

import android.os.Message;

import tv.athena.core.sly.SlyBridge;


import com.template.list.music.event.IMusicStoreClient_refreshMusicDownloadState_EventArgs;
import com.template.list.music.event.MusicPrepareEventArgs;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class MusicStoreInfoNewAdapter$$SlyBinder implements SlyBridge.IMessageHandler {

    /**
     * Weak, so a binder still registered on the bus does not by itself keep a discarded adapter
     * alive.
     */
    public WeakReference<MusicStoreInfoNewAdapter> target;
    public SlyBridge messageDispatcher;

    public MusicStoreInfoNewAdapter$$SlyBinder(MusicStoreInfoNewAdapter target, SlyBridge messageDispatcher) {
        this.target = new WeakReference<>(target);
        this.messageDispatcher = messageDispatcher;
    }

    @Override
    public void handlerMessage(Message message) {
        MusicStoreInfoNewAdapter tt = target.get();
        if (tt == null) {
            return ;
        }

        // These are independent ifs rather than else-if, so a payload matching several of the
        // types would reach each matching handler.
        if (message.obj instanceof IMusicStoreClient_refreshMusicDownloadState_EventArgs) {
            tt.refreshMusicDownloadState((IMusicStoreClient_refreshMusicDownloadState_EventArgs) message.obj);
        }

        if (message.obj instanceof MusicPrepareEventArgs) {
            tt.onMusicPrepareState((MusicPrepareEventArgs) message.obj);
        }

        if (message.obj instanceof MusicFavoriteEventArgs) {
            tt.onMusicFavoriteEvent((MusicFavoriteEventArgs) message.obj);
        }
    }

    @Override
    public ArrayList<SlyBridge.IMessage> messages() {
        // A new list is built on each call, and all three events are registered with the same
        // flags and a zero value.
        ArrayList<SlyBridge.IMessage> messageConfigs = new ArrayList<>();
        messageConfigs.add(new SlyBridge.IMessage(IMusicStoreClient_refreshMusicDownloadState_EventArgs.class, true, false, 0L));
        messageConfigs.add(new SlyBridge.IMessage(MusicPrepareEventArgs.class, true, false, 0L));
        messageConfigs.add(new SlyBridge.IMessage(MusicFavoriteEventArgs.class, true, false, 0L));
        return messageConfigs;
    }
}
