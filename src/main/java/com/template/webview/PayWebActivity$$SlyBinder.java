/*
 * Routes dispatcher messages to the payment web activity. messages() lists five event classes,
 * each with the same config values, and handlerMessage checks msg.obj against each of those
 * classes in turn, then calls the matching activity method with the cast event. The activity is
 * held only through a weak reference, so this handler does not keep it alive, and messages that
 * arrive after it has been collected are dropped.
 */
package com.template.webview;

import android.os.Message;

import core.base.component.event.MessageDispatcher;
import core.base.component.event.MessageDispatcher.MessageConfig;
import core.base.component.event.MessageDispatcher.MessageHandler;

import com.template.event.WebViewCreateOrderComplate;
import com.template.event.WebViewDidloaded;
import com.template.event.WebViewNavigation;
import com.template.event.WebViewOrderResult;
import com.template.event.WebViewRepay;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class PayWebActivity$$SlyBinder implements MessageHandler {
    public WeakReference<PayWebActivity> target;
    public MessageDispatcher messageDispatcher;

    public PayWebActivity$$SlyBinder(PayWebActivity target ,MessageDispatcher messageDispatcher) {
        this.target = new WeakReference<>(target);
        this.messageDispatcher = messageDispatcher;
    }

	@Override
	public void handlerMessage(Message msg) {
            PayWebActivity target = this.target.get();
            // When the activity has already been collected, the message is ignored and no handler
            // runs.
            if (target == null) return;
    
            // These are separate ifs rather than else-ifs, so an object that is an instance of
            // several listed classes would reach each matching method, in this order.
            if (msg.obj instanceof WebViewDidloaded) {
                target.webviewDidloaded((com.template.event.WebViewDidloaded)msg.obj);
            }
    
            if (msg.obj instanceof WebViewNavigation) {
                target.webviewNavigation((com.template.event.WebViewNavigation)msg.obj);
            }
    
            if (msg.obj instanceof WebViewCreateOrderComplate) {
                target.webViewCreateOrderComplate((com.template.event.WebViewCreateOrderComplate)msg.obj);
            }
    
            if (msg.obj instanceof WebViewRepay) {
                target.webViewRepay((com.template.event.WebViewRepay)msg.obj);
            }
    
            if (msg.obj instanceof WebViewOrderResult) {
                target.webViewOrderResult((com.template.event.WebViewOrderResult)msg.obj);
            }
    }

	@Override
	public ArrayList<MessageConfig> messages() {
            ArrayList<MessageConfig> list =  new ArrayList<>();
            // Each entry pairs an event class with identical flag values. A class missing from
            // this list would not be delivered here, even though handlerMessage checks for it.
            list.add(new MessageConfig(com.template.event.WebViewDidloaded.class,true,false,0L));
            list.add(new MessageConfig(com.template.event.WebViewNavigation.class,true,false,0L));
            list.add(new MessageConfig(com.template.event.WebViewCreateOrderComplate.class,true,false,0L));
            list.add(new MessageConfig(com.template.event.WebViewRepay.class,true,false,0L));
            list.add(new MessageConfig(com.template.event.WebViewOrderResult.class,true,false,0L));
            return list;
    }
}
