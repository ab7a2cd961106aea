/*
 * Tests the Sly message bus with a hand-written binder for the Listener class. subscribe pairs the
 * Listener with SlyTest$Listener$$SlyBinder, whose messages list gives each message type it takes
 * and how it is delivered. Ping arrives through the main looper and Pong at once on the posting
 * thread. Subscribing the same listener twice, or subscribing an object with no binder, returns
 * false.
 */
package tv.athena.core.sly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SlyTest {

    static class Ping implements SlyMessage { }

    static class Pong implements SlyMessage { }

    /** Takes Ping on the main thread and Pong on the posting thread, as its binder says. */
    static class Listener {
        final List<Object> received = new ArrayList<>();
    }

    @Test
    public void postedMessagesReachSubscribersOnTheirThreadUntilUnsubscribed() {
        Listener listener = new Listener();
        assertTrue(Sly.Companion.subscribe(listener));
        assertFalse(Sly.Companion.subscribe(listener));

        Sly.Companion.postMessage(new Ping());
        // Ping goes through the main looper, so nothing arrives until the looper is idled.
        assertEquals(0, listener.received.size());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, listener.received.size());

        Sly.Companion.postMessage(new Pong());
        // Pong is handled on the posting thread, so it has arrived by the time postMessage
        // returns.
        assertEquals(2, listener.received.size());

        assertTrue(Sly.Companion.unSubscribe(listener));
        Sly.Companion.postMessage(new Pong());
        assertEquals(2, listener.received.size());
    }

    @Test
    public void anObserverWithoutBinderCannotSubscribe() {
        assertFalse(Sly.Companion.subscribe(new Object()));
    }
}

/** The binder that the annotation processor would write for SlyTest.Listener. */
class SlyTest$Listener$$SlyBinder implements SlyBridge.IMessageHandler {
    private final SlyTest.Listener target;

    public SlyTest$Listener$$SlyBinder(SlyTest.Listener target, SlyBridge messageDispatcher) {
        this.target = target;
    }

    @Override
    public void handlerMessage(Message msg) {
        // Each handled message's payload, msg.obj, is appended whatever its type.
        target.received.add(msg.obj);
    }

    @Override
    public ArrayList<SlyBridge.IMessage> messages() {
        ArrayList<SlyBridge.IMessage> list = new ArrayList<>();
        // The boolean and long arguments of each IMessage choose its delivery; the test's counts
        // show that Ping's values send it to the main thread and Pong's to the posting thread.
        list.add(new SlyBridge.IMessage(SlyTest.Ping.class, true, false, 0L));
        list.add(new SlyBridge.IMessage(SlyTest.Pong.class, false, true, 0L));
        return list;
    }
}
