/*
 * Connects a MusicCollectionFragment to a SlyBridge without keeping the fragment alive. messages()
 * lists the one event class this handler accepts, and handlerMessage passes matching payloads on
 * to the fragment's tryStopAllMusic.
 */
package com.template.list.music.ui;

import android.os.Message;

import tv.athena.core.sly.SlyBridge;

import com.template.list.music.event.IMusicStoreClient_resetMusicPlayState_EventArgs;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class MusicCollectionFragment$$SlyBinder implements SlyBridge.IMessageHandler
{
   /**
    * Held weakly so this binder does not keep the fragment reachable after it is gone.
    */
   public WeakReference<MusicCollectionFragment> target;
   public SlyBridge messageDispatcher;

   public MusicCollectionFragment$$SlyBinder(MusicCollectionFragment obj, SlyBridge messageDispatcher)
   {
      this.target = new WeakReference<>(obj);
      this.messageDispatcher = messageDispatcher;
   }

   @Override
   public void handlerMessage(Message msg)
   {
      MusicCollectionFragment fragment = this.target.get();
      // The fragment has been garbage collected, so the message is dropped.
      if (fragment == null)
         return;
      // Only IMusicStoreClient_resetMusicPlayState_EventArgs payloads reach tryStopAllMusic; any other msg.obj is ignored.
      if (msg.obj instanceof IMusicStoreClient_resetMusicPlayState_EventArgs)
         fragment.tryStopAllMusic((IMusicStoreClient_resetMusicPlayState_EventArgs)msg.obj);
   }

   @Override
   public java.util.ArrayList<SlyBridge.IMessage> messages()
   {
      ArrayList<SlyBridge.IMessage> messages = new ArrayList<SlyBridge.IMessage>();
      // This class must match the instanceof check in handlerMessage, or messages for it would
      // arrive and be ignored.
      messages.add(new SlyBridge.IMessage(IMusicStoreClient_resetMusicPlayState_EventArgs.class, true, false, 0L));
      return messages;
   }

}
