/*
 * Routes Sly bridge messages to a PlayHeadFragment. messages() declares the three event types it
 * accepts, and handlerMessage checks the message object's type and calls the matching fragment
 * handler for deeplink tags, nested-scroll starts or scroll-to-bottom events.
 */
package com.template.list.home.playhead

import android.os.Message
import com.template.common.deeplink.HandleDeeplinkTagEvent
import java.lang.ref.WeakReference
import java.util.ArrayList
import tv.athena.core.sly.SlyBridge

/**
 * Forwards Sly bus events to the held [PlayHeadFragment] while it is still alive.
 */
class `PlayHeadFragment$$SlyBinder`(target: PlayHeadFragment, private val messageDispatcher: SlyBridge):
        SlyBridge.IMessageHandler {

    /**
     * A weak reference lets the fragment be collected while the binder stays registered; after
     * that, incoming messages are dropped.
     */
    private val target = WeakReference(target)
    override fun handlerMessage(message: Message) {
        val outerClass = target.get() ?: return
        if (message.obj is HandleDeeplinkTagEvent) {
            outerClass.handleDeeplinkTag(message.obj as HandleDeeplinkTagEvent)
        }
        if (message.obj is PlayHeadDidStartNestedScrollEvent) {
            val event = message.obj as PlayHeadDidStartNestedScrollEvent
            outerClass.handleNestedScrollStarted(event)
        }
        if (message.obj is PlayHeadScrollToBottomEvent) {
            val event = message.obj as PlayHeadScrollToBottomEvent
            outerClass.handleScrollToBottomStoped(event)
        }
    }

    /**
     * A new list is built on every call. It has to stay in step with the type checks in
     * handlerMessage, or a registered event goes unhandled.
     */
    override fun messages(): java.util.ArrayList<SlyBridge.IMessage> {
        val list = ArrayList<SlyBridge.IMessage>()
        list.add(SlyBridge.IMessage(HandleDeeplinkTagEvent::class.java, true, false, 0L))
        list.add(SlyBridge.IMessage(PlayHeadDidStartNestedScrollEvent::class.java, true, false, 0L))
        list.add(SlyBridge.IMessage(PlayHeadScrollToBottomEvent::class.java, true, false, 0L))

        return list
    }
}
