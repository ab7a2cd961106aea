package com.template.list.music.ui;

import android.os.Message;

import framework.core.kit.event.MessageDispatcher;

import module.music.store.common.event.MusicActionEvent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Sends MusicActionEvent messages to the activity.
 */
public class MusicStoreSearchActivity$$SlyBinder implements MessageDispatcher.MessageHandler {
  public WeakReference<MusicStoreSearchActivity> target;

  public MessageDispatcher messageDispatcher;

  public MusicStoreSearchActivity$$SlyBinder(MusicStoreSearchActivity target,
      MessageDispatcher messageDispatcher) {
    // Held weakly, so the dispatcher does not keep the activity alive.
    this.target = new WeakReference<>(target);
    this.messageDispatcher = messageDispatcher;
  }

  @Override
  public void handlerMessage(Message message) {
    MusicStoreSearchActivity activity = target.get();
    // Messages that arrive after the activity is collected are dropped.
    if(activity == null) {
      return;
    }

    if (message.obj instanceof MusicActionEvent) {
      activity.onMusicClipResponse((MusicActionEvent) message.obj);
    }
  }

  @Override
  public ArrayList<MessageDispatcher.MessageConfig> messages() {
    ArrayList<MessageDispatcher.MessageConfig> configs = new ArrayList<>();
    // Only MusicActionEvent is subscribed here.
    configs.add(new MessageDispatcher.MessageConfig(MusicActionEvent.class, true, false, 0L));
    return configs;
  }
}
