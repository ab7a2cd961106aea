/*
 * Delivers Sly bus messages to a MusicStoreActivity. messages() lists the two event types it
 * wants, and handlerMessage casts each incoming message object to its event type and calls the
 * matching activity method. The activity is held only through a weak reference, so once it has
 * been collected, messages are dropped.
 */
package com.template.list.music.ui;

import android.os.Message;

import tv.athena.core.sly.SlyBridge;

import com.template.list.music.event.IMusicStoreClient_onMusicClipResponse_EventArgs;
import com.template.list.music.event.IMusicStoreClient_onOpenMusicTab_EventArgs;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class MusicStoreActivity$$SlyBinder implements SlyBridge.IMessageHandler {

    public WeakReference<MusicStoreActivity> target;
    public SlyBridge messageDispatcher;

    public MusicStoreActivity$$SlyBinder(MusicStoreActivity target, SlyBridge messageDispatcher) {
        this.target = new WeakReference<MusicStoreActivity>(target);
        this.messageDispatcher = messageDispatcher;
    }

    @Override
    public void handlerMessage(Message msg) {
        final MusicStoreActivity t = target.get();
        if (t == null) {
            return;
        }
        if (msg.obj instanceof IMusicStoreClient_onOpenMusicTab_EventArgs) {
            t.onOpenMusicNavTab(((IMusicStoreClient_onOpenMusicTab_EventArgs) msg.obj));
        }

        if (msg.obj instanceof IMusicStoreClient_onMusicClipResponse_EventArgs) {
            t.onMusicClipResponse(((IMusicStoreClient_onMusicClipResponse_EventArgs) msg.obj));
        }
    }

    @Override
    public ArrayList<SlyBridge.IMessage> messages() {
        ArrayList<SlyBridge.IMessage> configList = new ArrayList<>();
        // Each entry registers one event class with the bridge. handlerMessage needs an instanceof
        // branch for every class listed here, or that event is received but never delivered.
        configList.add(new SlyBridge.IMessage(IMusicStoreClient_onOpenMusicTab_EventArgs.class, true, false, 0L));
        configList.add(new SlyBridge.IMessage(IMusicStoreClient_onMusicClipResponse_EventArgs.class, true, false, 0L));
        return configList;
    }
}
