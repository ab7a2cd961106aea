/*
 * Delivers dispatched event messages to MaterialEditServerActivity. messages declares the two
 * event types it handles, and handlerMessage casts each matching message object and calls
 * closePage or serverShareBack.
 */
package com.template.list.edit

import android.os.Message
import com.template.share.event.ResultActivityBackEvent
import com.template.share.event.ResultActivityFinishEvent
import framework.base.core.message.MessageDispatcher
import java.lang.ref.WeakReference

open class `MaterialEditServerActivity$$SlyBinder`(outerInstance: MaterialEditServerActivity, dispatcher: MessageDispatcher) : MessageDispatcher.MessageHandler {
    /**
     * A weak reference keeps the binder from holding the activity alive; messages that arrive
     * after the activity is collected are dropped.
     */
    var target: WeakReference<MaterialEditServerActivity>
    var messageDispatcher: MessageDispatcher

    init {
        this.target = WeakReference(outerInstance)
        this.messageDispatcher = dispatcher
    }

    override fun handlerMessage(msg: Message) {
        val outer = target.get() ?: return
        if (msg.obj is ResultActivityFinishEvent) {
            outer.closePage(msg.obj as ResultActivityFinishEvent)
        }
        if (msg.obj is ResultActivityBackEvent) {
            outer.serverShareBack(msg.obj as ResultActivityBackEvent)
        }
    }


    override fun messages(): ArrayList<MessageDispatcher.MessageConfig> {
        val list = ArrayList<MessageDispatcher.MessageConfig>()
        // One config per event type; these must match the types checked in handlerMessage.
        list.add(MessageDispatcher.MessageConfig(ResultActivityFinishEvent::class.java, true, false, 0L))
        list.add(MessageDispatcher.MessageConfig(ResultActivityBackEvent::class.java, true, false, 0L))
        return list
    }



}
