/*
 * Delivers SlyBridge messages to a PlayHeadFragmentNew without keeping the fragment alive.
 * messages() lists the three event classes this handler declares, and handlerMessage checks the
 * message payload's type and calls the matching fragment method. A new event needs an entry in
 * both places.
 */
package com.template.list.home.playhead

import android.os.Message
import com.template.common.deeplink.HandleDeeplinkTagEvent
import java.lang.ref.WeakReference
import java.util.ArrayList
import tv.athena.core.sly.SlyBridge

open class `PlayHeadFragmentNew$$SlyBinder`(fragment: PlayHeadFragmentNew, messageDispatcher: SlyBridge) :
    SlyBridge.IMessageHandler {
    /**
     * A weak reference, so the fragment can be collected while this binder is still registered.
     */
    private var target: WeakReference<PlayHeadFragmentNew> = WeakReference<PlayHeadFragmentNew>(fragment)
    private var messageDispatcher: SlyBridge = messageDispatcher
    override fun handlerMessage(message: Message) {
        val fragment = target.get()
        // Once the fragment is gone, incoming messages are silently dropped.
        fragment ?: return
        // The type checks are separate ifs rather than else-if, so each payload is tested against
        // every event class in turn.
        if (message.obj is PlayHeadDidStartNestedScrollEvent) {
            fragment.handleNestedScrollStarted(message.obj as PlayHeadDidStartNestedScrollEvent)
        }
        if (message.obj is HandleDeeplinkTagEvent) {
            fragment.handleDeeplinkTag(message.obj as HandleDeeplinkTagEvent)
        }
        if (message.obj is PlayHeadScrollToBottomEvent) {
            fragment.handleScrollToBottomStoped(message.obj as PlayHeadScrollToBottomEvent)
        }
    }

    override fun messages(): ArrayList<SlyBridge.IMessage> {
        // A fresh list is built on each call, one IMessage per event class handled above.
        val iMessages = ArrayList<SlyBridge.IMessage>()
        iMessages.add(
            SlyBridge.IMessage(
                PlayHeadDidStartNestedScrollEvent::class.java,
                true,
                false,
                0L
            )
        )

        iMessages.add(
            SlyBridge.IMessage(
                HandleDeeplinkTagEvent::class.java,
                true,
                false,
                0L
            )
        )

        iMessages.add(
            SlyBridge.IMessage(
                PlayHeadScrollToBottomEvent::class.java,
                true,
                false,
                0L
            )
        )

        return iMessages
    }

}
