/*
 * Runs CountdownFragment inside a Robolectric FragmentActivity, advancing the main looper's clock
 * by hand and recording listener callbacks in events. It checks the digit shown first when the
 * count is above nine. It checks that the fragment finishes and removes itself once the count runs
 * out. Stopping the activity reports "stopped", and a restart then runs on to "finished". A final
 * step that falls during a pause is held until resume.
 */
package com.yy.bi.videoeditor.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.yy.bi.videoeditor.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CountdownFragmentTest {

    /**
     * Callback names in the order the listener receives them. It starts empty for each test.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * commitNow attaches the fragment synchronously, so its view exists on return. The "countdown"
     * tag lets tests look it up afterwards.
     */
    private CountdownFragment show(ActivityController<FragmentActivity> controller, int count) {
        CountdownFragment fragment = CountdownFragment.newInstance(count).setListener(
                new CountdownFragment.CountdownListener() {
                    @Override
                    public void onCountdownFinished() {
                        events.add("finished");
                    }

                    @Override
                    public void onCountdownStopped() {
                        events.add("stopped");
                    }
                });
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment, "countdown").commitNow();
        return fragment;
    }

    /**
     * Reads, through the shadow, the resource id the ImageView's drawable was created from, which
     * identifies the digit image on screen.
     */
    private int shownDigit(CountdownFragment fragment) {
        ImageView image = fragment.getView().findViewById(R.id.count_down);
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void countsDownToZeroThenRemovesItselfAndReportsFinished() {
        ActivityController<FragmentActivity> controller =
                Robolectric.buildActivity(FragmentActivity.class).setup();
        CountdownFragment fragment = show(controller, 12);
        // A count of 12 starts on the nine image.
        assertEquals(R.drawable.video_editor_ic_shortvideo_count9, shownDigit(fragment));

        // Two seconds in, neither callback has fired.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, events.size());

        // Ten more seconds, twelve in all, are enough to finish. "finished" arrives once and the
        // fragment has removed itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(List.of("finished"), events);
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("countdown"));
    }

    @Test
    public void stopHaltsTheCountdownAndResumeRestartsIt() {
        ActivityController<FragmentActivity> controller =
                Robolectric.buildActivity(FragmentActivity.class).setup();
        CountdownFragment fragment = show(controller, 1);

        // Pausing and then stopping reports "stopped". Five seconds later the fragment still has
        // not shown finished.
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(List.of("stopped"), events);
        assertFalse(fragment.hasShownFinished);

        // Starting and resuming runs the countdown again, so "finished" follows "stopped".
        controller.start().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(List.of("stopped", "finished"), events);
    }

    @Test
    public void aLastStepThatComesWhilePausedFinishesOnResume() {
        ActivityController<FragmentActivity> controller =
                Robolectric.buildActivity(FragmentActivity.class).setup();
        show(controller, 1);

        // A pause alone reports nothing: the countdown neither stops nor finishes during these
        // five seconds.
        controller.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(0, events.size());

        // On resume the held last step completes within a second. It reports "finished" and
        // removes the fragment.
        controller.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(List.of("finished"), events);
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("countdown"));
    }
}
