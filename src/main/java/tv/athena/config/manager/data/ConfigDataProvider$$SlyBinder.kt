/*
 * Passes each RefreshConfigEvent that SlyBridge routes here to
 * ConfigDataProvider.onRefreshConfigEvent, on SlyBridge's worker thread and with no delay.
 */
package tv.athena.config.manager.data

import android.os.Message
import tv.athena.config.manager.event.RefreshConfigEvent
import tv.athena.core.sly.SlyBridge
import java.lang.ref.WeakReference
import java.util.ArrayList

class `ConfigDataProvider$$SlyBinder`(target: ConfigDataProvider, private val messageDispatcher: SlyBridge) : SlyBridge.IMessageHandler {

    /**
     * Only a weak reference is kept, so this binder alone does not keep the provider alive; once
     * the provider is collected, handlerMessage does nothing.
     */
    private val target = WeakReference(target)

    override fun messages(): ArrayList<SlyBridge.IMessage> {
        val messageList = ArrayList<SlyBridge.IMessage>()
        messageList.add(SlyBridge.IMessage(RefreshConfigEvent::class.java, false, false, 0L))
        return messageList
    }

    override fun handlerMessage(message: Message) {
        val t = target.get() ?: return
        val payload = message.obj
        if (payload is RefreshConfigEvent) {
            t.onRefreshConfigEvent(payload)
        }
    }
}
