/*
 * Drives the guide screen under Robolectric. A MainActivity caller launches it through the static
 * start helper, and the recorded intent must name DavinciGuideActivity. The guide is then built
 * from that same intent, and its got-it button must finish it.
 */
package com.dralavo.davinci;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ai.fly.biz.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DavinciGuideActivityTest {

    @Test
    public void guideOpensAndGotItClosesIt() {
        Activity caller = Robolectric.buildActivity(MainActivity.class).setup().get();
        DavinciGuideActivity.start(caller);
        Intent started = shadowOf(caller).getNextStartedActivity();
        assertEquals(DavinciGuideActivity.class.getName(), started.getComponent().getClassName());

        DavinciGuideActivity guide = Robolectric.buildActivity(DavinciGuideActivity.class, started).setup().get();
        guide.findViewById(R.id.btnGotIt).performClick();
        assertTrue(guide.isFinishing());
    }
}
