/*
 * Delivers Sly bus messages to MusicStoreSearchActivity, forwarding clip-response events to its
 * onMusicClipResponse. It holds the activity weakly, so the binder does not keep a destroyed
 * activity alive.
 */
package com.template.list.music.ui;

import android.os.Message;

import tv.athena.core.sly.SlyBridge;

import com.template.list.music.event.IMusicStoreClient_onMusicClipResponse_EventArgs;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Sends IMusicStoreClient_onMusicClipResponse_EventArgs messages to the activity.
 */
public class MusicStoreSearchActivity$$SlyBinder implements SlyBridge.IMessageHandler {
  public WeakReference<MusicStoreSearchActivity> target;

  public SlyBridge messageDispatcher;

  public MusicStoreSearchActivity$$SlyBinder(MusicStoreSearchActivity target,
      SlyBridge messageDispatcher) {
    this.target = new WeakReference<>(target);
    this.messageDispatcher = messageDispatcher;
  }

  @Override
  public void handlerMessage(Message message) {
    MusicStoreSearchActivity activity = target.get();
    // Messages arriving after the activity was collected are dropped.
    if(activity == null) {
      return;
    }

    // Messages of any other type are ignored.
    if (message.obj instanceof IMusicStoreClient_onMusicClipResponse_EventArgs) {
      activity.onMusicClipResponse((IMusicStoreClient_onMusicClipResponse_EventArgs) message.obj);
    }
  }

  @Override
  public ArrayList<SlyBridge.IMessage> messages() {
    ArrayList<SlyBridge.IMessage> configs = new ArrayList<>();
    // Only IMusicStoreClient_onMusicClipResponse_EventArgs is subscribed here.
    configs.add(new SlyBridge.IMessage(IMusicStoreClient_onMusicClipResponse_EventArgs.class, true, false, 0L));
    return configs;
  }
}
