/*
 * Routes bus messages to a MusicStoreTypeFragment without keeping it alive. messages() lists the
 * five event classes to subscribe to, each with two boolean flags and a zero. handlerMessage()
 * later receives each posted Message and calls the fragment handler that matches the payload type.
 * The fragment is held only through a weak reference, so once it has been collected, incoming
 * messages are silently dropped.
 */
package com.template.list.music.ui;

import android.os.Message;

import tv.athena.core.sly.SlyBridge;


import com.template.list.music.event.IMusicStoreClient_refreshMuiscInfoState_EventArgs;
import com.template.list.music.event.IMusicStoreClient_onRequestMusicStoreInfoDataError_EventArgs;
import com.template.list.music.event.IMusicStoreClient_onRequestMusicStoreInfoData_EventArgs;
import com.template.list.music.event.IMusicStoreClient_resetMusicPlayState_EventArgs;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class MusicStoreTypeFragment$$SlyBinder implements SlyBridge.IMessageHandler {
  /**
   * Weak so that a registered binder does not keep a destroyed fragment from being garbage
   * collected; it is read once per message.
   */
  public WeakReference<MusicStoreTypeFragment> target;

  public SlyBridge messageDispatcher;

  public MusicStoreTypeFragment$$SlyBinder(MusicStoreTypeFragment fragment, SlyBridge messageDispatcher) {
    this.target = new WeakReference<MusicStoreTypeFragment>(fragment);
    this.messageDispatcher = messageDispatcher;
  }

  /**
   * Checks msg.obj against each of the five event types in turn. The checks are independent ifs,
   * not else-ifs, so a payload that is an instance of several listed types reaches every matching
   * handler. Payloads of any other type are ignored.
   */
  @Override
  public void handlerMessage(Message msg){
      MusicStoreTypeFragment t = target.get();
      if (t == null) {
          return;
      }
       if(msg.obj instanceof IMusicStoreClient_refreshMuiscInfoState_EventArgs){
       t.refreshMuiscInfoState((IMusicStoreClient_refreshMuiscInfoState_EventArgs) msg.obj);
      }
       if(msg.obj instanceof IMusicStoreClient_onRequestMusicStoreInfoDataError_EventArgs){
       t.onMusicStoreInfoDataError((IMusicStoreClient_onRequestMusicStoreInfoDataError_EventArgs) msg.obj);
      }
       if(msg.obj instanceof MusicCollectEvent){
       t.onMusicCollectionEvent((MusicCollectEvent) msg.obj);
      }
       if(msg.obj instanceof IMusicStoreClient_resetMusicPlayState_EventArgs){
       t.resetMusicPlayState((IMusicStoreClient_resetMusicPlayState_EventArgs) msg.obj);
      }
       if(msg.obj instanceof IMusicStoreClient_onRequestMusicStoreInfoData_EventArgs){
       t.onRequestMusicStoreInfoData((IMusicStoreClient_onRequestMusicStoreInfoData_EventArgs) msg.obj);
      }
   }

  /**
   * Builds a new list on each call, in the same order as the checks above. Only the first entry,
   * the refresh-state event, has its two boolean flags as false, true; the other four use true,
   * false.
   */
  @Override
  public ArrayList<SlyBridge.IMessage> messages(){

          ArrayList<SlyBridge.IMessage> list = new ArrayList<SlyBridge.IMessage>();
          SlyBridge.IMessage mMessageConfig;
          // IMusicStoreClient_refreshMuiscInfoState_EventArgs
          mMessageConfig= new SlyBridge.IMessage(IMusicStoreClient_refreshMuiscInfoState_EventArgs.class, false, true, 0);
          list.add(mMessageConfig);
          // IMusicStoreClient_onRequestMusicStoreInfoDataError_EventArgs
          mMessageConfig= new SlyBridge.IMessage(IMusicStoreClient_onRequestMusicStoreInfoDataError_EventArgs.class, true, false, 0);
          list.add(mMessageConfig);
          // MusicCollectEvent
          mMessageConfig= new SlyBridge.IMessage(MusicCollectEvent.class, true, false, 0);
          list.add(mMessageConfig);
          // IMusicStoreClient_resetMusicPlayState_EventArgs
          mMessageConfig= new SlyBridge.IMessage(IMusicStoreClient_resetMusicPlayState_EventArgs.class, true, false, 0);
          list.add(mMessageConfig);
          // IMusicStoreClient_onRequestMusicStoreInfoData_EventArgs
          mMessageConfig= new SlyBridge.IMessage(IMusicStoreClient_onRequestMusicStoreInfoData_EventArgs.class, true, false, 0);
          list.add(mMessageConfig);

          return list;
  }

}
