/*
 * Routes messages from a SlyBridge dispatcher to one MusicFeaturedFragment. messages() lists the
 * seven event classes this binder handles, and handlerMessage tests msg.obj against each of them
 * and calls the fragment's matching handler with the cast object. The fragment is reached through
 * a weak reference, so once it is gone every message is ignored. The tests are separate ifs rather
 * than else-ifs, so an object that is an instance of more than one listed type reaches each
 * matching handler in turn.
 */
package com.template.list.music.ui;

import android.os.Message;

import tv.athena.core.sly.SlyBridge;


import com.template.list.music.event.IMusicStoreClient_refreshMusicDownloadState_EventArgs;
import com.template.list.music.event.IMusicStoreClient_refreshMuiscInfoState_EventArgs;
import com.template.list.music.event.IMusicStoreClient_onRequestMusicStoreNavInfo_EventArgs;
import com.template.list.music.event.IMusicStoreClient_onRequestMusicStoreInfoDataError_EventArgs;
import com.template.list.music.event.IMusicStoreClient_onRequestMusicStoreInfoData_EventArgs;
import com.template.list.music.event.IMusicStoreClient_resetMusicPlayState_EventArgs;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class MusicFeaturedFragment$$SlyBinder implements SlyBridge.IMessageHandler {
    /**
     * Weak, so this binder does not keep the fragment alive; handlerMessage reads it again for
     * every message.
     */
    public WeakReference<MusicFeaturedFragment> target;
    public SlyBridge messageDispatcher;

    public MusicFeaturedFragment$$SlyBinder(MusicFeaturedFragment target,SlyBridge dispatcher) {
        this.target = new WeakReference<>(target);
        this.messageDispatcher = dispatcher;
    }

    @Override
    public void handlerMessage(Message msg) {
        // get() returns null after the fragment has been garbage-collected, and the early return
        // then drops the message.
        MusicFeaturedFragment viewDetector = target.get();
        if (viewDetector == null) return;

        // Every branch is checked even after one has matched; the order only matters for an object
        // of several listed types.
        if (msg.obj instanceof IMusicStoreClient_refreshMusicDownloadState_EventArgs) {
            viewDetector.refreshMusicDownloadState((IMusicStoreClient_refreshMusicDownloadState_EventArgs) msg.obj);
        }

        if (msg.obj instanceof MusicCollectEvent) {
            viewDetector.onMusicCollectionEvent((MusicCollectEvent) msg.obj);
        }

        if (msg.obj instanceof IMusicStoreClient_onRequestMusicStoreInfoDataError_EventArgs) {
            viewDetector.onMusicStoreInfoDataError((IMusicStoreClient_onRequestMusicStoreInfoDataError_EventArgs) msg.obj);
        }

        if (msg.obj instanceof IMusicStoreClient_onRequestMusicStoreInfoData_EventArgs) {
            viewDetector.onRequestMusicStoreInfoData((IMusicStoreClient_onRequestMusicStoreInfoData_EventArgs) msg.obj);
        }

        if (msg.obj instanceof IMusicStoreClient_onRequestMusicStoreNavInfo_EventArgs) {
            viewDetector.onRequestMusicStoreNavInfo((IMusicStoreClient_onRequestMusicStoreNavInfo_EventArgs) msg.obj);
        }

        if (msg.obj instanceof IMusicStoreClient_resetMusicPlayState_EventArgs) {
            viewDetector.resetMusicPlayState((IMusicStoreClient_resetMusicPlayState_EventArgs) msg.obj);
        }

        if (msg.obj instanceof IMusicStoreClient_refreshMuiscInfoState_EventArgs) {
            viewDetector.refreshMusicInfoState((IMusicStoreClient_refreshMuiscInfoState_EventArgs) msg.obj);
        }

    }

    /**
     * Every type here needs a matching branch in handlerMessage. IMusicStoreClient_refreshMuiscInfoState_EventArgs is the only
     * entry whose two boolean flags differ from the others.
     */
    @Override
    public ArrayList<SlyBridge.IMessage> messages() {
        // The class in each entry must have a branch in handlerMessage, or messages of that type
        // arrive and nothing is called.
        ArrayList<SlyBridge.IMessage> configs = new ArrayList<>();
        configs.add(new SlyBridge.IMessage(IMusicStoreClient_refreshMusicDownloadState_EventArgs.class, true, false, 0L));
        configs.add(new SlyBridge.IMessage(MusicCollectEvent.class, true, false, 0L));
        configs.add(new SlyBridge.IMessage(IMusicStoreClient_onRequestMusicStoreInfoDataError_EventArgs.class, true, false, 0L));
        configs.add(new SlyBridge.IMessage(IMusicStoreClient_onRequestMusicStoreInfoData_EventArgs.class, true, false, 0L));
        configs.add(new SlyBridge.IMessage(IMusicStoreClient_onRequestMusicStoreNavInfo_EventArgs.class, true, false, 0L));
        configs.add(new SlyBridge.IMessage(IMusicStoreClient_resetMusicPlayState_EventArgs.class, true, false, 0L));
        configs.add(new SlyBridge.IMessage(IMusicStoreClient_refreshMuiscInfoState_EventArgs.class, false, true, 0L));
        return configs;
    }

}
