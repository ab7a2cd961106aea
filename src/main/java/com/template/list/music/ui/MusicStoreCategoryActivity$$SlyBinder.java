package com.template.list.music.ui;

import android.os.Message;

import framework.core.runtime.message.MessageDispatcher;

import lib.template.music.store.event.MusicActionEvent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Routes MusicActionEvent messages to MusicStoreCategoryActivity.onMusicClipResponse.
 */
public class MusicStoreCategoryActivity$$SlyBinder implements MessageDispatcher.MessageHandler {

    /**
     * A weak reference lets the activity be collected while still subscribed. Messages that arrive
     * afterwards are ignored.
     */
    public WeakReference<MusicStoreCategoryActivity> target;
    public MessageDispatcher messageDispatcher;

    public MusicStoreCategoryActivity$$SlyBinder(MusicStoreCategoryActivity target, MessageDispatcher messageDispatcher) {
        this.target = new WeakReference<MusicStoreCategoryActivity>(target);
        this.messageDispatcher = messageDispatcher;
    }

    @Override
    public void handlerMessage(Message msg) {
        final MusicStoreCategoryActivity t = target.get();
        if (t == null) {
            return;
        }
        if (msg.obj instanceof MusicActionEvent) {
            t.onMusicClipResponse(((MusicActionEvent) msg.obj));
        }
    }

    @Override
    public ArrayList<MessageDispatcher.MessageConfig> messages() {
        ArrayList<MessageDispatcher.MessageConfig> configList = new ArrayList<>();
        configList.add(new MessageDispatcher.MessageConfig(MusicActionEvent.class, true, false, 0L));
        return configList;
    }
}
