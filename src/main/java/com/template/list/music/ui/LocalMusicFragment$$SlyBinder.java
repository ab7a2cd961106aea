/*
 * Routes Sly bus messages to a LocalMusicFragment. messages() declares the two event types this
 * binder handles, and handlerMessage passes a message's payload to the fragment method for its
 * type. The fragment is held through a weak reference, so once it is collected, incoming messages
 * do nothing.
 */
package com.template.list.music.ui;

import android.os.Message;

import tv.athena.core.sly.SlyBridge;

import com.template.list.music.event.IMusicStoreClient_onRequestLocalMusicList_EventArgs;
import com.template.list.music.event.IMusicStoreClient_refreshMuiscInfoState_EventArgs;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class LocalMusicFragment$$SlyBinder implements SlyBridge.IMessageHandler {

    public WeakReference<LocalMusicFragment> target;
    // 消息转发器
    public SlyBridge messageDispatcher;

    public LocalMusicFragment$$SlyBinder(LocalMusicFragment bindTarget, SlyBridge dispatcher) {
        target = new WeakReference<>(bindTarget);
        messageDispatcher = dispatcher;
    }

    @Override
    public void handlerMessage(Message msg) {
        LocalMusicFragment $ = target.get();
        if ($ == null) {
            return;
        }

        // The two type checks are independent, and a payload that matches neither type is ignored.
        if (msg.obj instanceof IMusicStoreClient_refreshMuiscInfoState_EventArgs) {
            $.refreshMuiscInfoState((IMusicStoreClient_refreshMuiscInfoState_EventArgs) msg.obj);
        }
        if (msg.obj instanceof IMusicStoreClient_onRequestLocalMusicList_EventArgs) {
            $.onRequestLocalMusicList((IMusicStoreClient_onRequestLocalMusicList_EventArgs) msg.obj);
        }
    }

    @Override
    public ArrayList<SlyBridge.IMessage> messages() {
        ArrayList<SlyBridge.IMessage> arrayList = new ArrayList<>();
        // Each event type is registered with its own boolean flags and a zero int; the two
        // registrations use opposite boolean pairs.
        arrayList.add(new SlyBridge.IMessage(IMusicStoreClient_refreshMuiscInfoState_EventArgs.class, false, true, 0));
        arrayList.add(new SlyBridge.IMessage(IMusicStoreClient_onRequestLocalMusicList_EventArgs.class, true, false, 0));
        return arrayList;
    }
}
