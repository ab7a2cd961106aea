/*
 * Checks Satellite's tracking. Events sent before init or while tracking is disabled are dropped,
 * and init builds the collection only when tracking is enabled. A TrackLayout that sees a touch
 * replaces the touched view's click listener with a ClickListenerWrapper that still forwards
 * clicks. Satellite.INSTANCE keeps its state between tests, so reset puts it back before each one,
 * and the listeners are read back through reflection on View's private fields.
 */
package satellite.yy.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import satellite.internal.core.context.SatelliteContext;
import satellite.internal.core.event.TrackingEvent;
import satellite.yy.com.layout.TrackLayout;
import tracking.hook.core.wrapper.ClickListenerWrapper;

@RunWith(RobolectricTestRunner.class)
public class SatelliteTest {

    @Before
    public void reset() {
        // Nulling these fields makes every test start with an uninitialised tracker.
        Satellite.INSTANCE.collection = null;
        Satellite.INSTANCE.dispatcher = null;
        Satellite.INSTANCE.setEnable(true);
    }

    @Test
    public void eventsBeforeInitOrWhileDisabledAreDroppedAndInitSetsUpTracking() {
        // This is sent before init, with no collection in place, and must be dropped without
        // throwing.
        Satellite.INSTANCE.trackEvent(new TrackingEvent(1), null);
        Satellite.INSTANCE.setEnable(false);
        Satellite.INSTANCE.init(new SatelliteContext(RuntimeEnvironment.getApplication()), 1L, 2);
        // Calling init while tracking is disabled leaves the collection unset.
        assertNull(Satellite.INSTANCE.collection);

        Satellite.INSTANCE.setEnable(true);
        Satellite.INSTANCE.init(new SatelliteContext(RuntimeEnvironment.getApplication()), 1L, 2);
        assertNotNull(Satellite.INSTANCE.collection);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Once tracking is initialised, tracking a page as shown and then as hidden must run
        // without error.
        Satellite.INSTANCE.trackPage(activity, true);
        Satellite.INSTANCE.trackPage(activity, false);
    }

    @Test
    public void aTouchOnAClickableViewWrapsItsListenerAndTheClickStillArrives() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TrackLayout layout = new TrackLayout(activity);
        Button button = new Button(activity);
        AtomicInteger clicks = new AtomicInteger();
        button.setOnClickListener(v -> clicks.incrementAndGet());
        layout.addView(button, 200, 100);
        activity.setContentView(layout);
        // The layout is measured and laid out by hand, so the button has real bounds before the
        // touch arrives.
        layout.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 400, 400);

        // The touch lands 10 pixels right of and below the button's screen position, inside its
        // 200 by 100 bounds.
        int[] at = new int[2];
        button.getLocationOnScreen(at);
        long now = SystemClock.uptimeMillis();
        // Only a down event is sent, and the listener is already wrapped after it, before any
        // click takes place.
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + 10, at[1] + 10, 0));

        assertTrue(clickListenerOf(button) instanceof ClickListenerWrapper);
        // The wrapper forwards to the original listener, so the click is counted once.
        button.performClick();
        assertEquals(1, clicks.get());
        // A point 300 right and 300 below the button's corner lies outside its 200 by 100 bounds,
        // so no touched view is collected there.
        assertTrue(layout.collectTouchedViews(layout.getRootView(), at[0] + 300, at[1] + 300).isEmpty());
    }

    @Test
    public void aTapOnALayoutBelowTheWindowTopWrapsTheTappedButtonsListener() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        // A 300-high spacer pushes the TrackLayout down, so its position in the window differs
        // from its own origin, and the tap must still reach the button.
        column.addView(new View(activity), 400, 300);
        TrackLayout layout = new TrackLayout(activity);
        Button button = new Button(activity);
        button.setOnClickListener(v -> { });
        layout.addView(button, 200, 100);
        column.addView(layout, 400, 400);
        activity.setContentView(column);

        tap(activity, button);

        assertTrue(clickListenerOf(button) instanceof ClickListenerWrapper);
    }

    private static void tap(Activity activity, View target) {
        // Idling first runs the pending layout pass, so the positions read below are real.
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        // Window coordinates are used because they match what the decor view receives.
        target.getLocationInWindow(at);
        View decor = activity.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        // Dispatching to the decor view sends the down and up events through the whole window
        // hierarchy, as a real tap would.
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + 10, at[1] + 10, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at[0] + 10, at[1] + 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads View's private mListenerInfo and then its mOnClickListener by reflection, since View
     * has no public getter for the click listener.
     */
    private static Object clickListenerOf(View view) throws Exception {
        Field info = View.class.getDeclaredField("mListenerInfo");
        info.setAccessible(true);
        Object listeners = info.get(view);
        Field click = listeners.getClass().getDeclaredField("mOnClickListener");
        click.setAccessible(true);
        return click.get(listeners);
    }
}
