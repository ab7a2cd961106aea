package com.template.list.music.ui;

import android.os.Message;

import framework.base.core.bus.MessageDispatcher;

import lib.music.store.core.event.IMusicStoreClient_onRequestLocalMusicList_EventArgs;
import lib.music.store.core.event.IMusicStoreClient_refreshMuiscInfoState_EventArgs;
import lib.music.store.core.event.IMusicStoreClient_resetMusicPlayState_EventArgs;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class LocalMusicSelectFragment$$SlyBinder implements MessageDispatcher.MessageHandler {

    /**
     * Held weakly so the binder does not keep the fragment alive.
     */
    public WeakReference<LocalMusicSelectFragment> target;
    public MessageDispatcher messageDispatcher;

    public LocalMusicSelectFragment$$SlyBinder(LocalMusicSelectFragment target, MessageDispatcher messageDispatcher) {
        this.target = new WeakReference<>(target);
        this.messageDispatcher = messageDispatcher;
    }

    @Override
    public void handlerMessage(Message message) {
        LocalMusicSelectFragment t = target.get();
        // Messages that arrive after the fragment is collected are dropped silently.
        if (t == null) {
            return;
        }

        // Separate checks, not else-if: a payload matching several types would reach each handler.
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
    public ArrayList<MessageDispatcher.MessageConfig> messages() {
        // Each type handled in handlerMessage must also be listed here. The refresh event's flags
        // differ from the other two.
        ArrayList<MessageDispatcher.MessageConfig> list = new ArrayList<>();
        list.add(new MessageDispatcher.MessageConfig(IMusicStoreClient_resetMusicPlayState_EventArgs.class, true, false, 0L));
        list.add(new MessageDispatcher.MessageConfig(IMusicStoreClient_refreshMuiscInfoState_EventArgs.class, false, true, 0L));
        list.add(new MessageDispatcher.MessageConfig(IMusicStoreClient_onRequestLocalMusicList_EventArgs.class, true, false, 0L));
        return list;
    }
}
