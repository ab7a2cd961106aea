/*
 * Routes ForceTickoffEvent messages to a BaseActivity.ResumeSlyObserver's onKickOff, holding the
 * observer weakly. BaseActivity subscribes that observer in onResume and unsubscribes it in
 * onPause, so kick-offs are delivered only while the activity is resumed.
 */
package com.template.edit.videoeditor.base.mvp;

import android.os.Message;

import com.template.edit.videoeditor.event.ForceTickoffEvent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import tv.athena.core.sly.SlyBridge;

public class BaseActivity$ResumeSlyObserver$$SlyBinder
        implements SlyBridge.IMessageHandler
{
    private WeakReference<BaseActivity.ResumeSlyObserver> target;
    private SlyBridge messageDispatcher;

    public BaseActivity$ResumeSlyObserver$$SlyBinder(BaseActivity.ResumeSlyObserver target, SlyBridge messageDispatcher) {
        this.target = new WeakReference<>(target);
        this.messageDispatcher = messageDispatcher;
    }

    public void handlerMessage(Message msg) {
        BaseActivity.ResumeSlyObserver realTarget = this.target.get();
        // The observer was collected along with its activity, so the message is ignored.
        if (realTarget == null) {
            return;
        }
        if (msg.obj instanceof ForceTickoffEvent) {
            realTarget.onKickOff((ForceTickoffEvent) msg.obj);
        }
    }

    public ArrayList<SlyBridge.IMessage> messages() {
        ArrayList<SlyBridge.IMessage> list = new ArrayList<>();
        list.add(new SlyBridge.IMessage(ForceTickoffEvent.class, true, false, 0L));
        return list;
    }
}
