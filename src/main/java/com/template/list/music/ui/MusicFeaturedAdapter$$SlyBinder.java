/*
 * Passes event-bus messages on to a weakly held MusicFeaturedAdapter. messages() lists the three
 * event classes the bridge should deliver, all with the same settings. handlerMessage checks the
 * type of msg.obj and calls the matching adapter method. The reference is weak, so the binder does
 * not keep the adapter alive, and messages that arrive after the adapter has been collected are
 * dropped.
 */
package com.template.list.music.ui;

import android.os.Message;

import tv.athena.core.sly.SlyBridge;


import com.template.list.music.event.IMusicStoreClient_refreshMusicDownloadState_EventArgs;
import com.template.list.music.event.MusicPrepareEventArgs;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class MusicFeaturedAdapter$$SlyBinder implements SlyBridge.IMessageHandler {

    /**
     * Weak, so that a subscribed adapter can still be garbage-collected; handlerMessage reads it
     * again for each message.
     */
    public WeakReference<MusicFeaturedAdapter> target;
    public SlyBridge messageDispatcher;

    public MusicFeaturedAdapter$$SlyBinder(MusicFeaturedAdapter target, SlyBridge messageDispatcher) {
        this.target = new WeakReference<>(target);
        this.messageDispatcher = messageDispatcher;
    }

    @Override
    public void handlerMessage(Message msg) {
        // Null means the adapter is already gone, so the message is ignored.
        MusicFeaturedAdapter target = this.target.get();
        if (target == null) {
            return;
        }

        if (msg.obj instanceof IMusicStoreClient_refreshMusicDownloadState_EventArgs) {
            target.refreshMusicDownloadState((IMusicStoreClient_refreshMusicDownloadState_EventArgs) msg.obj);
        }
        if (msg.obj instanceof MusicPrepareEventArgs) {
            target.onMusicPrepareState((MusicPrepareEventArgs) msg.obj);
        }
        if (msg.obj instanceof MusicFavoriteEventArgs) {
            target.onMusicFavoriteEvent((MusicFavoriteEventArgs) msg.obj);
        }
    }

    @Override
    public ArrayList<SlyBridge.IMessage> messages() {
        ArrayList<SlyBridge.IMessage> mConfigList = new ArrayList<>();
        // All three registrations pass the same flags and 0L, so the three events are delivered
        // alike.
        mConfigList.add(new SlyBridge.IMessage(IMusicStoreClient_refreshMusicDownloadState_EventArgs.class, true, false, 0L));
        mConfigList.add(new SlyBridge.IMessage(MusicPrepareEventArgs.class, true, false, 0L));
        mConfigList.add(new SlyBridge.IMessage(MusicFavoriteEventArgs.class, true, false, 0L));
        return mConfigList;
    }
}
