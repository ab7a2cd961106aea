/*
 * Routes Sly bus messages to a SearchBaseFragment. messages() declares the two event classes this
 * handler accepts. handlerMessage() checks the type of each incoming payload and forwards it to
 * the matching fragment method.
 */
package com.template.list.home.search

import android.os.Message
import java.lang.ref.WeakReference
import tv.athena.core.sly.SlyBridge

class `SearchBaseFragment$$SlyBinder`(
    targetFragment: SearchBaseFragment<*, *>,
    private val messageDispatcher: SlyBridge
) : SlyBridge.IMessageHandler {

    /**
     * The fragment is held weakly so that this handler does not keep it alive.
     */
    private val target = WeakReference(targetFragment)

    override fun handlerMessage(message: Message) {
        // Once the fragment has been collected, each message is dropped without error.
        val t = target.get() ?: return
        if (message.obj is RefreshSearchUserRecommendFollowStateEvent) {
            t.freshUserRecommendFollowState(
                message.obj
                        as RefreshSearchUserRecommendFollowStateEvent
            )
        }
        if (message.obj is RefreshSearchUserRecommendRemoveEvent) {
            t.freshUserRecommendRemoveState(
                message.obj
                        as RefreshSearchUserRecommendRemoveEvent
            )
        }
    }

    /**
     * Builds a new list on each call, with one entry per event class handled above.
     */
    override fun messages(): ArrayList<SlyBridge.IMessage> {
        val list = ArrayList< SlyBridge.IMessage>()
        list.add(
            SlyBridge.IMessage(
                RefreshSearchUserRecommendFollowStateEvent::class.java,
                true,
                false,
                0
            )
        )
        list.add(
            SlyBridge.IMessage(
                RefreshSearchUserRecommendRemoveEvent::class.java,
                true,
                false,
                0
            )
        )
        return list
    }
}
