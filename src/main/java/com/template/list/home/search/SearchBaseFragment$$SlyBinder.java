/*
 * Routes Sly bus messages to a SearchBaseFragment. messages() lists the two event classes it
 * registers for. handlerMessage casts msg.obj to the matching event type and calls the fragment's
 * handler for it. The fragment is held weakly, so a message that arrives after it is collected is
 * dropped.
 */
package com.template.list.home.search;

import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import tv.athena.core.sly.SlyBridge;

public class SearchBaseFragment$$SlyBinder implements SlyBridge.IMessageHandler {
    /**
     * A weak reference keeps the bus from holding the fragment in memory after it is destroyed.
     */
    private WeakReference<SearchBaseFragment> target;
    private SlyBridge messageDispatcher;

    public SearchBaseFragment$$SlyBinder(SearchBaseFragment t, SlyBridge dispatcher) {
        target = new WeakReference<>(t);
        messageDispatcher = dispatcher;
    }


    @Override
    public void handlerMessage(Message msg) {
        SearchBaseFragment t = target.get();
        if (t == null){
            return;
        }


        // The two type checks are independent, so an object matching both types would reach both
        // handlers.
        if( msg.obj instanceof RefreshSearchUserRecommendRemoveEvent ) {
           t.freshUserRecommendRemoveState((RefreshSearchUserRecommendRemoveEvent)msg.obj);
        }

        if( msg.obj instanceof RefreshSearchUserRecommendFollowStateEvent ) {
           t.freshUserRecommendFollowState((RefreshSearchUserRecommendFollowStateEvent)msg.obj);
        }

    }

    @Override
    public ArrayList<SlyBridge.IMessage> messages() {
        // Registers one IMessage per event class, each with the same flag values, matching the two
        // instanceof branches in handlerMessage.
        ArrayList result = new ArrayList<SlyBridge.IMessage>();


        result.add(new SlyBridge.IMessage(RefreshSearchUserRecommendRemoveEvent.class, true, false, 0));


        result.add(new SlyBridge.IMessage(RefreshSearchUserRecommendFollowStateEvent.class, true, false, 0));

        return result;
    }
}
