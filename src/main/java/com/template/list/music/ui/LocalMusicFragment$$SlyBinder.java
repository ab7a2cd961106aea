package com.template.list.music.ui;

import android.os.Message;

import framework.core.runtime.message.MessageDispatcher;

import musicstore.base.music.core.message.OnRequestLocalMusicListEventArgs;
import musicstore.base.music.core.message.MusicInfoRefreshEvent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class LocalMusicFragment$$SlyBinder implements MessageDispatcher.MessageHandler {

    /**
     * Held weakly so the binder does not keep the fragment alive. Messages that arrive after
     * collection are ignored.
     */
    public WeakReference<LocalMusicFragment> target;
    // 消息转发器
    public MessageDispatcher messageDispatcher;

    public LocalMusicFragment$$SlyBinder(LocalMusicFragment bindTarget, MessageDispatcher dispatcher) {
        target = new WeakReference<>(bindTarget);
        messageDispatcher = dispatcher;
    }

    @Override
    public void handlerMessage(Message msg) {
        LocalMusicFragment $ = target.get();
        if ($ == null) {
            return;
        }

        // The two checks are independent. Each event type goes to its own subscriber.
        if (msg.obj instanceof MusicInfoRefreshEvent) {
            $.refreshMuiscInfoState((MusicInfoRefreshEvent) msg.obj);
        }
        if (msg.obj instanceof OnRequestLocalMusicListEventArgs) {
            $.onRequestLocalMusicList((OnRequestLocalMusicListEventArgs) msg.obj);
        }
    }

    @Override
    public ArrayList<MessageDispatcher.MessageConfig> messages() {
        // Keep these configs in step with the instanceof branches in handlerMessage.
        ArrayList<MessageDispatcher.MessageConfig> arrayList = new ArrayList<>();
        arrayList.add(new MessageDispatcher.MessageConfig(MusicInfoRefreshEvent.class, false, true, 0));
        arrayList.add(new MessageDispatcher.MessageConfig(OnRequestLocalMusicListEventArgs.class, true, false, 0));
        return arrayList;
    }
}
