/*
 * Routes the player's state and error messages to one LocalMusicUploadAdapter: messages() declares
 * both types, and handlerMessage checks msg.obj against each type and calls the matching function.
 */
package com.bi.musicstore.music.ui.adapter

import android.os.Message
import com.bi.musicstore.music.player.MSPlayerErrorEvent
import com.bi.musicstore.music.player.MSPlayerStateChangedEvent
import java.lang.ref.WeakReference
import tv.athena.core.sly.SlyBridge

/**
 * Hands the player's Sly messages to LocalMusicUploadAdapter's @MessageBinding functions, on the
 * main thread; once the adapter is collected, messages are dropped.
 */
internal class `LocalMusicUploadAdapter$$SlyBinder`(adapter: LocalMusicUploadAdapter, messageDispatcher: SlyBridge) : SlyBridge.IMessageHandler {

    /**
     * Held weakly, so this binder never keeps the adapter alive after its activity is gone.
     */
    private val target = WeakReference(adapter)

    override fun handlerMessage(msg: Message) {
        val adapter = target.get() ?: return
        val obj: Any? = msg.obj
        // A null msg.obj, or one of any other type, is ignored.
        if (obj is MSPlayerStateChangedEvent) {
            adapter.onMSPlayerStateChangedEvent(obj)
        }
        if (obj is MSPlayerErrorEvent) {
            adapter.onMSPlayerErrorEvent(obj)
        }
    }

    override fun messages(): ArrayList<SlyBridge.IMessage> {
        val messages = ArrayList<SlyBridge.IMessage>()
        // Both types are registered with the same flags.
        messages.add(SlyBridge.IMessage(MSPlayerStateChangedEvent::class.java, true, false, 0))
        messages.add(SlyBridge.IMessage(MSPlayerErrorEvent::class.java, true, false, 0))
        return messages
    }
}
