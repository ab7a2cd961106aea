/*
 * Routes SlyBridge messages that carry an ExposeEvent to a VideoEditViewModel's onExposeEvent,
 * while holding the model only through a weak reference. messages() lists the single event class
 * this handler takes, and handlerMessage checks that the model is still alive before dispatching
 * on the message object's type.
 */
package com.bi.minivideo.main.camera.edit.viewmodel

import android.os.Message
import com.bi.baseapi.service.expose.ExposeEvent
import tv.athena.core.sly.SlyBridge
import java.lang.ref.WeakReference

class `VideoEditViewModel$$SlyBinder`(
    model: VideoEditViewModel,
    private val messageDispatcher: SlyBridge
) : SlyBridge.IMessageHandler {

    /**
     * WeakReference
     */
    private val target = WeakReference(model)

    override fun messages(): ArrayList<SlyBridge.IMessage> {
        val messages = ArrayList<SlyBridge.IMessage>()
        messages.add(
            SlyBridge.IMessage(
                ExposeEvent::class.java,
                true,
                false,
                0L
            )
        )
        return messages
    }

    override fun handlerMessage(message: Message) {
        // Once the model has been garbage collected, incoming messages are dropped instead of
        // delivered.
        val vm = target.get() ?: return

        val obj = message.obj
        when (obj) {
            is ExposeEvent -> vm.onExposeEvent(obj)
        }
    }
}
