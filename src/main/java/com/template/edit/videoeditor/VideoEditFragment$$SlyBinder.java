/*
 * Forwards RecordEvent messages from a MessageDispatcher to a VideoEditFragment's onRecordStart.
 * The fragment is held through a weak reference, so once it is collected, incoming messages are
 * dropped.
 */
package com.template.edit.videoeditor;

import android.os.Message;

import framework.core.module.message.MessageDispatcher;

import videoedit.sdk.input.core.event.RecordEvent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class VideoEditFragment$$SlyBinder implements MessageDispatcher.MessageHandler {
    public WeakReference<VideoEditFragment> target;
    public MessageDispatcher messageDispatcher;

    public VideoEditFragment$$SlyBinder(VideoEditFragment targetIn, MessageDispatcher messageDispatcher) {
        this.target = new WeakReference<>(targetIn);
        this.messageDispatcher = messageDispatcher;
    }

    @Override
    public void handlerMessage(Message msg) {
        VideoEditFragment target = this.target.get();
        if (target == null) {
            return;
        }
        Object event = msg.obj;
        // Any other object in msg.obj is ignored.
        if (event instanceof RecordEvent) {
            RecordEvent t = (RecordEvent) event;
            target.onRecordStart(t);
        }
    }

    @Override
    public ArrayList<MessageDispatcher.MessageConfig> messages() {
        ArrayList<MessageDispatcher.MessageConfig> configs = new ArrayList<>();
        // RecordEvent is the only message class listed for this binder.
        MessageDispatcher.MessageConfig cfg = new MessageDispatcher.MessageConfig(RecordEvent.class, true, false, 0L);
        configs.add(cfg);
        return configs;
    }
}
