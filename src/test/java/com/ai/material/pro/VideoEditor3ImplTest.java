/*
 * Looks up IVideoEditor3Service through Axis, checks that it is a VideoEditor3Impl, and runs its
 * init. It then clicks the debug screen's test room row and starts the pro material home screen
 * from the intent that click produced.
 */
package com.ai.material.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ai.fly.R;
import com.ai.fly.settings.DebugActivity;
import com.ai.material.IVideoEditor3Service;
import com.ai.material.pro.ui.home.ProMaterialHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tv.athena.core.axis.Axis;

@RunWith(RobolectricTestRunner.class)
public class VideoEditor3ImplTest {

    @Test
    public void theEditorServiceStartsWithoutVenusAndTheDebugScreenOpensTheProHome() {
        IVideoEditor3Service service = Axis.Companion.getService(IVideoEditor3Service.class);
        assertTrue(service instanceof VideoEditor3Impl);
        service.init();

        DebugActivity debug = Robolectric.buildActivity(DebugActivity.class).setup().get();
        debug.onClick(debug.findViewById(R.id.mTestRoomLayout));
        // Robolectric records started activities instead of launching them; the shadow hands back
        // the recorded intent.
        Intent home = shadowOf(debug).getNextStartedActivity();
        assertEquals(ProMaterialHomeActivity.class.getName(), home.getComponent().getClassName());
        // setup() drives the home screen through create, start and resume, so any crash there
        // fails the test.
        Robolectric.buildActivity(ProMaterialHomeActivity.class, home).setup();
    }
}
