/*
 * Passes Sly messages to MusicFeaturedAdapter's handler methods. messages() lists the four event
 * types it accepts, and handlerMessage checks the type of each message's obj and calls the
 * matching adapter method.
 */
package com.bi.musicstore.music.ui.adapter

import android.os.Message
import com.bi.musicstore.music.downloader.MSDownloadStateChangedEvent
import com.bi.musicstore.music.player.MSPlayerErrorEvent
import com.bi.musicstore.music.player.MSPlayerPreparedEvent
import com.bi.musicstore.music.player.MSPlayerStateChangedEvent
import java.lang.ref.WeakReference
import tv.athena.core.sly.SlyBridge

/**
 * @description 将 Sly 消息分发给 MusicFeaturedAdapter 中带 @MessageBinding 注解的函数
 */
class `MusicFeaturedAdapter$$SlyBinder`(musicFeaturedAdapter: MusicFeaturedAdapter, messageDispatcher: SlyBridge) : SlyBridge.IMessageHandler {

    /**
     * The adapter is held weakly, so this binder does not keep it alive.
     */
    private var target: WeakReference<MusicFeaturedAdapter>

    init {
        target = WeakReference(musicFeaturedAdapter)
    }

    private var messageDispatcher = messageDispatcher


    /**
     * @description 自动聚合被 @MessageBinding 注解的函数分发在这里~
     */
    override fun handlerMessage(p0: Message) {
        // If the adapter has been collected, the message is dropped.
        val adapter = target.get() ?: return
        val obj: Any? = p0.obj
        // Each check is separate rather than else-if, but an event matches at most one of these
        // types.
        if (obj is MSPlayerStateChangedEvent) {
            adapter.onMSPlayerStateChangedEvent(obj)
        }
        if (obj is MSPlayerErrorEvent) {
            adapter.onMSPlayerErrorEvent(obj)
        }
        if (obj is MSDownloadStateChangedEvent) {
            adapter.refreshMusicDownloadState(obj)
        }
        if (obj is MSPlayerPreparedEvent) {
            adapter.onMSPlayerPreparedEvent(obj)
        }
    }

    override fun messages(): ArrayList<SlyBridge.IMessage> {
        val IMessages = ArrayList<SlyBridge.IMessage>()
        // One entry per event type handled above, all built with the same flag and number
        // arguments.
        IMessages.add(SlyBridge.IMessage(MSPlayerStateChangedEvent::class.java, true, false, 0))
        IMessages.add(SlyBridge.IMessage(MSPlayerErrorEvent::class.java, true, false, 0))
        IMessages.add(SlyBridge.IMessage(MSDownloadStateChangedEvent::class.java, true, false, 0))
        IMessages.add(SlyBridge.IMessage(MSPlayerPreparedEvent::class.java, true, false, 0))
        return IMessages
    }

}
