/*
 * Passes each ConfigChangedEvent that SlyBridge routes here to AppConfig.onRefreshConfigEvent.
 * SlyBridge.subscribe builds this binder, and messages() registers that one event type for the
 * main thread with no delay.
 */
package tv.athena.config.manager

import android.os.Message
import tv.athena.config.manager.event.ConfigChangedEvent
import tv.athena.core.sly.SlyBridge
import java.util.ArrayList

class `AppConfig$$SlyBinder`(private val target: AppConfig, private val messageDispatcher: SlyBridge) : SlyBridge.IMessageHandler {

    override fun messages(): ArrayList<SlyBridge.IMessage> {
        val messageList = ArrayList<SlyBridge.IMessage>()
        messageList.add(SlyBridge.IMessage(ConfigChangedEvent::class.java, true, false, 0L))
        return messageList
    }

    override fun handlerMessage(message: Message) {
        val payload = message.obj
        // A payload of any other type is dropped.
        if (payload is ConfigChangedEvent) {
            target.onRefreshConfigEvent(payload)
        }
    }
}
