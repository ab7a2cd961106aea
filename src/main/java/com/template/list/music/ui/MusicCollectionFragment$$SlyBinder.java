package com.template.list.music.ui;

import android.os.Message;

import platform.core.component.message.MessageDispatcher;

import com.template.list.music.event.PlayStateChangedEvent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class MusicCollectionFragment$$SlyBinder implements MessageDispatcher.MessageHandler
{
   public WeakReference<MusicCollectionFragment> target;
   public MessageDispatcher messageDispatcher;

   public MusicCollectionFragment$$SlyBinder(MusicCollectionFragment obj, MessageDispatcher messageDispatcher)
   {
      this.target = new WeakReference<>(obj);
      this.messageDispatcher = messageDispatcher;
   }

   @Override
   public void handlerMessage(Message msg)
   {
      // The fragment is held weakly, so this binder never keeps it alive; once it is collected,
      // incoming messages are silently dropped.
      MusicCollectionFragment fragment = this.target.get();
      if (fragment == null)
         return;
      // Only PlayStateChangedEvent payloads reach tryStopAllMusic; any other msg.obj is ignored.
      if (msg.obj instanceof PlayStateChangedEvent)
         fragment.tryStopAllMusic((PlayStateChangedEvent)msg.obj);
   }

   @Override
   public java.util.ArrayList<MessageDispatcher.MessageConfig> messages()
   {
      ArrayList<MessageDispatcher.MessageConfig> messages = new ArrayList<MessageDispatcher.MessageConfig>();
      messages.add(new MessageDispatcher.MessageConfig(PlayStateChangedEvent.class, true, false, 0L));
      return messages;
   }

}
