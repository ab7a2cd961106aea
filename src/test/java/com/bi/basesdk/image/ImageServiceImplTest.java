/*
 * Checks that the image service registered under IImageService starts a load for a live activity
 * but returns null from load and preload once the activity is finishing.
 */
package com.bi.basesdk.image;

import android.app.Activity;
import android.widget.ImageView;

import com.bi.baseapi.service.image.IImageService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import tv.athena.core.axis.Axis;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ImageServiceImplTest {

    @Test
    public void aLiveScreenLoadsAndAFinishedOneLoadsNothing() {
        IImageService service = Axis.Companion.getService(IImageService.class);
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();

        // Even a path to a file that does not exist returns a non-null result while the activity
        // is alive.
        assertNotNull(service.loadUrl("/none.png", new ImageView(activity), 0));

        // After finish() the activity is finishing, which the next two calls are expected to
        // detect.
        activity.finish();
        assertNull(service.load(activity, "/none.png", new ImageView(activity), 0, true, true, false,
                null, null, null, false, false, 0));
        assertNull(service.preload(activity, "/none.png", false, null, 0));
    }
}
