/*
 * Routes IVideoItemRemoveEvent messages from the SlyBridge dispatcher to a PhotoLocalFragment's
 * onItemRemove. It declares this single message type and holds the fragment only weakly, so a
 * message arriving after the fragment is collected is dropped.
 */
package com.bi.minivideo.main.camera.localvideo

import android.os.Message
import com.bi.minivideo.main.camera.localvideo.event.IVideoItemRemoveEvent
import tv.athena.core.sly.SlyBridge
import java.lang.ref.WeakReference
import java.util.ArrayList

class `PhotoLocalFragment$$SlyBinder`(target: PhotoLocalFragment, private val messageDispatcher: SlyBridge) : SlyBridge.IMessageHandler {

    private val target: WeakReference<PhotoLocalFragment>

    init {
        this.target = WeakReference(target)
    }

    override fun messages(): ArrayList<SlyBridge.IMessage> {
        var messageList = ArrayList<SlyBridge.IMessage>()
    messageList.add(SlyBridge.IMessage(IVideoItemRemoveEvent::class.java, true, false, 0L))
        return  messageList
    }

    override fun handlerMessage(message: Message) {
        val t = target.get() ?: return
        val payload = message.obj
        // A payload of any other type is ignored.
        if (payload is IVideoItemRemoveEvent) {
            t.onItemRemove(payload)
        }
    }
}
