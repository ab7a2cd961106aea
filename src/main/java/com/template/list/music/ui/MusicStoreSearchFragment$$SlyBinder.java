/*
 * Delivers messages from the SlyBridge to the search fragment's handler methods, choosing the
 * method by the runtime type of message.obj. The fragment is held only through a weak reference,
 * so the binder does not keep it alive, and messages that arrive after it has been collected are
 * dropped. messages() lists the event classes the bridge should route here, and handlerMessage
 * must have a matching branch for each entry in that list.
 */
package com.template.list.music.ui;

import android.os.Message;

import tv.athena.core.sly.SlyBridge;


import com.template.list.music.event.IMusicStoreClient_refreshMusicDownloadState_EventArgs;
import com.template.list.music.event.IMusicStoreClient_refreshMuiscInfoState_EventArgs;
import com.template.list.music.event.IMusicStoreClient_onRequestMusicStoreSearchInfoError_EventArgs;
import com.template.list.music.event.SearchMusicListEvent;
import com.template.list.music.event.IMusicStoreClient_resetMusicPlayState_EventArgs;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class MusicStoreSearchFragment$$SlyBinder implements SlyBridge.IMessageHandler {

    /**
     * Weak so that a registered binder does not stop the fragment from being garbage-collected; it
     * is read once at the start of each handlerMessage call.
     */
    public WeakReference<MusicStoreSearchFragment> target;
    public SlyBridge messageDispatcher;

    public MusicStoreSearchFragment$$SlyBinder(MusicStoreSearchFragment target, SlyBridge messageDispatcher) {
        this.target = new WeakReference<>(target);
        this.messageDispatcher = messageDispatcher;
    }

    @Override
    public void handlerMessage(Message message) {
        // If the fragment has already been collected, the message is discarded and no handler
        // runs.
        MusicStoreSearchFragment target = this.target.get();
        if (target == null) {
            return;
        }

        // The branches are independent instanceof tests; a null obj, or an object of any other
        // type, fails all six and reaches no handler.
        if (message.obj instanceof IMusicStoreClient_onRequestMusicStoreSearchInfoError_EventArgs) {
            target.onRequestMusicStoreSearchInfoError((IMusicStoreClient_onRequestMusicStoreSearchInfoError_EventArgs) message.obj);
        }
        if (message.obj instanceof SearchMusicListEvent) {
            target.onRequestMusicStoreSearchInfo((SearchMusicListEvent) message.obj);
        }
        if (message.obj instanceof IMusicStoreClient_refreshMuiscInfoState_EventArgs) {
            target.refreshMuiscInfoState((IMusicStoreClient_refreshMuiscInfoState_EventArgs) message.obj);
        }
        if (message.obj instanceof IMusicStoreClient_resetMusicPlayState_EventArgs) {
            target.resetMusicPlayState((IMusicStoreClient_resetMusicPlayState_EventArgs) message.obj);
        }
        if (message.obj instanceof IMusicStoreClient_refreshMusicDownloadState_EventArgs) {
            target.refreshMusicDownloadState((IMusicStoreClient_refreshMusicDownloadState_EventArgs) message.obj);
        }
        if (message.obj instanceof MusicCollectEvent) {
            target.onMusicCollectionEvent((MusicCollectEvent) message.obj);
        }
    }

    @Override
    public ArrayList<SlyBridge.IMessage> messages() {
        // There is one entry per handled event type, and each must match a branch in
        // handlerMessage. IMusicStoreClient_refreshMuiscInfoState_EventArgs and IMusicStoreClient_refreshMusicDownloadState_EventArgs use the opposite pair of
        // flags from the others; all have a delay of 0.
        ArrayList<SlyBridge.IMessage> messages = new ArrayList<>();
        // Kept in the same order as the branches in handlerMessage, so adding an event type means
        // adding both an entry here and a branch there.
        messages.add(new SlyBridge.IMessage(IMusicStoreClient_onRequestMusicStoreSearchInfoError_EventArgs.class, true, false, 0L));
        messages.add(new SlyBridge.IMessage(SearchMusicListEvent.class, true, false, 0L));
        messages.add(new SlyBridge.IMessage(IMusicStoreClient_refreshMuiscInfoState_EventArgs.class, false, true, 0L));
        messages.add(new SlyBridge.IMessage(IMusicStoreClient_resetMusicPlayState_EventArgs.class, true, false, 0L));
        messages.add(new SlyBridge.IMessage(IMusicStoreClient_refreshMusicDownloadState_EventArgs.class, false, true, 0L));
        messages.add(new SlyBridge.IMessage(MusicCollectEvent.class, true, false, 0L));
        return messages;
    }
}
