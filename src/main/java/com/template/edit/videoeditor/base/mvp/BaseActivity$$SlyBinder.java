/*
 * Routes Sly messages to a BaseActivity. messages() declares PublishFailEvent and VideoShareEvent
 * as the handled types, and handlerMessage passes each matching message object to onPublishFail or
 * onReceiveVideoShareMessage.
 */
package com.template.edit.videoeditor.base.mvp;

import android.os.Message;

import com.template.edit.videoeditor.event.PublishFailEvent;
import com.template.edit.videoeditor.event.VideoShareEvent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import tv.athena.core.sly.SlyBridge;

public class BaseActivity$$SlyBinder
        implements SlyBridge.IMessageHandler
{
    /**
     * Held weakly so the binder does not keep a destroyed activity alive; once the activity is
     * collected, handlerMessage drops messages silently.
     */
    private WeakReference<BaseActivity> target;
    private SlyBridge messageDispatcher;

    public BaseActivity$$SlyBinder(BaseActivity target, SlyBridge messageDispatcher) {
        this.target = new WeakReference<>(target);
        this.messageDispatcher = messageDispatcher;
    }

    public void handlerMessage(Message msg) {
        BaseActivity realTarget = this.target.get();
        if (realTarget == null) {
            return;
        }
        if (msg.obj instanceof PublishFailEvent) {
            realTarget.onPublishFail((PublishFailEvent) msg.obj);
        }
        if (msg.obj instanceof VideoShareEvent) {
            realTarget.onReceiveVideoShareMessage((VideoShareEvent) msg.obj);
        }
    }

    public ArrayList<SlyBridge.IMessage> messages() {
        ArrayList<SlyBridge.IMessage> list = new ArrayList<>();
        // One entry per type handled in handlerMessage; a new handler needs both an entry here and
        // a branch there.
        list.add(new SlyBridge.IMessage(PublishFailEvent.class, true, false, 0L));
        list.add(new SlyBridge.IMessage(VideoShareEvent.class, true, false, 0L));
        return list;
    }
}
