/*
 * Holds a MusicStoreCategoryActivity weakly and hands it clip-response events from the Sly bus.
 * messages() declares the single event class, and handlerMessage forwards a matching message
 * object only while the activity is still reachable.
 */
package com.template.list.music.ui;

import android.os.Message;

import tv.athena.core.sly.SlyBridge;

import com.template.list.music.event.IMusicStoreClient_onMusicClipResponse_EventArgs;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Routes IMusicStoreClient_onMusicClipResponse_EventArgs messages to MusicStoreCategoryActivity.onMusicClipResponse.
 */
public class MusicStoreCategoryActivity$$SlyBinder implements SlyBridge.IMessageHandler {

    /**
     * Weak, so a live subscription does not keep a finished activity in memory.
     */
    public WeakReference<MusicStoreCategoryActivity> target;
    public SlyBridge messageDispatcher;

    public MusicStoreCategoryActivity$$SlyBinder(MusicStoreCategoryActivity target, SlyBridge messageDispatcher) {
        this.target = new WeakReference<MusicStoreCategoryActivity>(target);
        this.messageDispatcher = messageDispatcher;
    }

    @Override
    public void handlerMessage(Message msg) {
        final MusicStoreCategoryActivity t = target.get();
        if (t == null) {
            return;
        }
        if (msg.obj instanceof IMusicStoreClient_onMusicClipResponse_EventArgs) {
            t.onMusicClipResponse(((IMusicStoreClient_onMusicClipResponse_EventArgs) msg.obj));
        }
    }

    @Override
    public ArrayList<SlyBridge.IMessage> messages() {
        ArrayList<SlyBridge.IMessage> configList = new ArrayList<>();
        // Keep this list in step with the instanceof checks in handlerMessage.
        configList.add(new SlyBridge.IMessage(IMusicStoreClient_onMusicClipResponse_EventArgs.class, true, false, 0L));
        return configList;
    }
}
