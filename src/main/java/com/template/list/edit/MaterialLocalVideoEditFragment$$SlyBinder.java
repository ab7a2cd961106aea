/*
 * Routes dispatcher messages to a MaterialLocalVideoEditFragment. messages() declares the two
 * event types this handler wants. handlerMessage then forwards each message payload to
 * onRecordFinish or onEffectSelect according to its runtime type, holding the fragment only
 * weakly.
 */
package com.template.list.edit;

import android.os.Message;

import feature.edit.video.common.effect.event.ItemListEvent;
import feature.edit.video.common.event.RecordFinishEvent;

import framework.core.module.event.MessageDispatcher;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class MaterialLocalVideoEditFragment$$SlyBinder implements MessageDispatcher.MessageHandler {
   /**
    * Held weakly so the binder does not keep a destroyed fragment alive; once the reference is
    * cleared, handlerMessage drops every message.
    */
   public WeakReference<MaterialLocalVideoEditFragment> target;
   public MessageDispatcher messageDispatcher;

   public MaterialLocalVideoEditFragment$$SlyBinder(MaterialLocalVideoEditFragment target, MessageDispatcher messageDispatcher) {
      this.target = new WeakReference<MaterialLocalVideoEditFragment>(target);
      this.messageDispatcher = messageDispatcher;
   }

   @Override
   public void handlerMessage(Message message) {
      MaterialLocalVideoEditFragment t = target.get();
      if(t == null) return;
      // The two checks are independent ifs, so a payload of any other type is ignored.
      if (message.obj instanceof RecordFinishEvent) {
         t.onRecordFinish((RecordFinishEvent) message.obj);
      }
      if (message.obj instanceof ItemListEvent) {
         t.onEffectSelect((ItemListEvent) message.obj);
      }
   }

   @Override
   public ArrayList<MessageDispatcher.MessageConfig> messages() {
      ArrayList<MessageDispatcher.MessageConfig> messageConfigs = new ArrayList<>();
      // Both event types are registered with the same flags (true, false, 0L); MessageDispatcher
      // defines what they mean.
      messageConfigs.add(new MessageDispatcher.MessageConfig(RecordFinishEvent.class, true, false, 0L));
      messageConfigs.add(new MessageDispatcher.MessageConfig(ItemListEvent.class, true, false, 0L));
      return messageConfigs;
   }
}
