/*
 * Checks the star rating view. It starts with five stars, and a tap fills the stars up to the
 * tapped one at once. The listener hears of a tap only after an 800 ms pause, and only of the
 * first tap within that pause. Raising the total star count does not by itself add star views.
 */
package com.template.share.listener.widget;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RatingBarViewTest {

    @Test
    public void tappedStarIsReportedOnceAfterThePause() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        RatingBarView bar = new RatingBarView(activity, null);
        activity.setContentView(bar);
        List<Integer> ratings = new ArrayList<>();
        bar.setBindObject("video");
        bar.setOnRatingListener((bindObject, starCount) -> ratings.add(starCount));
        assertEquals(5, bar.getTotalStar());

        // Index 2 is the third star, so the count becomes 3; the tap on index 4 that follows
        // within the wait leaves it at 3.
        bar.getChildAt(2).performClick();
        // taps within 800 ms of the first are ignored
        bar.getChildAt(4).performClick();
        assertEquals(3, bar.getStarCount());
        assertEquals(0, ratings.size());

        // Moving the main looper on by 800 ms runs the delayed report, which carries 3.
        ShadowLooper.idleMainLooper(800, TimeUnit.MILLISECONDS);
        assertEquals(Arrays.asList(3), ratings);
    }

    @Test
    public void aRaisedTotalThenASetRatingFillsTheStarsThatAreThere() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        RatingBarView bar = new RatingBarView(activity, null);
        activity.setContentView(bar);
        bar.setTotalStarCount(7);

        bar.setStar(6, false);
        // With the total raised to 7, setStar(6) still leaves the five existing children.
        assertEquals(5, bar.getChildCount());
    }
}
