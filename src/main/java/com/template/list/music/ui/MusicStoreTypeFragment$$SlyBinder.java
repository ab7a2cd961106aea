package com.template.list.music.ui;

import android.os.Message;

import catch_.do_.for_.int_.MessageDispatcher;

import int_.class_.new_.case_.case_.MusicCollectionEvent;
import int_.class_.new_.case_.int_.MusicInfoRefreshEvent;
import int_.class_.new_.case_.int_.MusicStoreInfoErrorEvent;
import int_.class_.new_.case_.int_.MusicStoreInfoLoadedEvent;
import int_.class_.new_.case_.int_.PlayStateChangedEvent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class MusicStoreTypeFragment$$SlyBinder implements MessageDispatcher.MessageHandler {
  /**
   * Held weakly so the dispatcher does not keep a destroyed fragment alive. Messages are dropped
   * once it has been collected.
   */
  public WeakReference<MusicStoreTypeFragment> target;

  public MessageDispatcher messageDispatcher;

  public MusicStoreTypeFragment$$SlyBinder(MusicStoreTypeFragment fragment, MessageDispatcher messageDispatcher) {
    this.target = new WeakReference<MusicStoreTypeFragment>(fragment);
    this.messageDispatcher = messageDispatcher;
  }

  @Override
  public void handlerMessage(Message msg){
      MusicStoreTypeFragment t = target.get();
      if (t == null) {
          return;
      }
       // The checks are independent, not else-if. An object matching several types would reach
       // every matching handler.
       if(msg.obj instanceof MusicInfoRefreshEvent){
       t.refreshMuiscInfoState((MusicInfoRefreshEvent) msg.obj);
      }
       if(msg.obj instanceof MusicStoreInfoErrorEvent){
       t.onMusicStoreInfoDataError((MusicStoreInfoErrorEvent) msg.obj);
      }
       if(msg.obj instanceof MusicCollectionEvent){
       t.onMusicCollectionEvent((MusicCollectionEvent) msg.obj);
      }
       if(msg.obj instanceof PlayStateChangedEvent){
       t.resetMusicPlayState((PlayStateChangedEvent) msg.obj);
      }
       if(msg.obj instanceof MusicStoreInfoLoadedEvent){
       t.onRequestMusicStoreInfoData((MusicStoreInfoLoadedEvent) msg.obj);
      }
   }

  @Override
  public ArrayList<MessageDispatcher.MessageConfig> messages(){

          // Each entry registers one event type, and handlerMessage must handle each of them.
          // Adding a @Subscribe method to the fragment needs both a new entry here and a new
          // branch above.
          ArrayList<MessageDispatcher.MessageConfig> list = new ArrayList<MessageDispatcher.MessageConfig>();
          MessageDispatcher.MessageConfig mMessageConfig;
          // MusicInfoRefreshEvent
          mMessageConfig= new MessageDispatcher.MessageConfig(MusicInfoRefreshEvent.class, false, true, 0);
          list.add(mMessageConfig);
          // MusicStoreInfoErrorEvent
          mMessageConfig= new MessageDispatcher.MessageConfig(MusicStoreInfoErrorEvent.class, true, false, 0);
          list.add(mMessageConfig);
          // MusicCollectionEvent
          mMessageConfig= new MessageDispatcher.MessageConfig(MusicCollectionEvent.class, true, false, 0);
          list.add(mMessageConfig);
          // PlayStateChangedEvent
          mMessageConfig= new MessageDispatcher.MessageConfig(PlayStateChangedEvent.class, true, false, 0);
          list.add(mMessageConfig);
          // MusicStoreInfoLoadedEvent
          mMessageConfig= new MessageDispatcher.MessageConfig(MusicStoreInfoLoadedEvent.class, true, false, 0);
          list.add(mMessageConfig);

          return list;
  }

}
