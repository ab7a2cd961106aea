/*
 * Routes bus messages to a LocalMusicSelectFragment for the three event types listed in
 * messages(). That method declares which event classes the bridge should deliver, each with two
 * flags and a zero value. handlerMessage then casts each incoming message.obj to its type and
 * calls the matching fragment method. The fragment is held only through a WeakReference.
 */
package com.template.list.music.ui;

import android.os.Message;

import tv.athena.core.sly.SlyBridge;

import com.template.list.music.event.IMusicStoreClient_onRequestLocalMusicList_EventArgs;
import com.template.list.music.event.IMusicStoreClient_refreshMuiscInfoState_EventArgs;
import com.template.list.music.event.IMusicStoreClient_resetMusicPlayState_EventArgs;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class LocalMusicSelectFragment$$SlyBinder implements SlyBridge.IMessageHandler {

    public WeakReference<LocalMusicSelectFragment> target;
    public SlyBridge messageDispatcher;

    public LocalMusicSelectFragment$$SlyBinder(LocalMusicSelectFragment target, SlyBridge messageDispatcher) {
        this.target = new WeakReference<>(target);
        this.messageDispatcher = messageDispatcher;
    }

    @Override
    public void handlerMessage(Message message) {
        // If the fragment has been garbage-collected, the weak reference returns null and the
        // message is dropped.
        LocalMusicSelectFragment t = target.get();
        if (t == null) {
            return;
        }

        // The three type checks are separate ifs, not else-ifs, so each event class is tested on
        // its own; an object of none of these types is ignored.
        if (message.obj instanceof IMusicStoreClient_resetMusicPlayState_EventArgs) {
            t.resetMusicPlayState((IMusicStoreClient_resetMusicPlayState_EventArgs) message.obj);
        }

        if (message.obj instanceof IMusicStoreClient_refreshMuiscInfoState_EventArgs) {
            t.refreshMusicInfoState((IMusicStoreClient_refreshMuiscInfoState_EventArgs) message.obj);
        }

        if (message.obj instanceof IMusicStoreClient_onRequestLocalMusicList_EventArgs) {
            t.onRequestLocalMusicList((IMusicStoreClient_onRequestLocalMusicList_EventArgs) message.obj);
        }
    }

    @Override
    public ArrayList<SlyBridge.IMessage> messages() {
        ArrayList<SlyBridge.IMessage> list = new ArrayList<>();
        // These entries match the three types handled above; the reset and local-list events share
        // one flag pair, while the refresh event uses the opposite pair.
        list.add(new SlyBridge.IMessage(IMusicStoreClient_resetMusicPlayState_EventArgs.class, true, false, 0L));
        list.add(new SlyBridge.IMessage(IMusicStoreClient_refreshMuiscInfoState_EventArgs.class, false, true, 0L));
        list.add(new SlyBridge.IMessage(IMusicStoreClient_onRequestLocalMusicList_EventArgs.class, true, false, 0L));
        return list;
    }
}
