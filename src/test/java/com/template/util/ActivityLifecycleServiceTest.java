/*
 * Checks that the activity lifecycle service obtained through Axis lists created activities in
 * creation order and drops each one once it is destroyed.
 */
package com.template.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import tv.athena.core.axis.Axis;

@RunWith(RobolectricTestRunner.class)
public class ActivityLifecycleServiceTest {

    @Test
    public void theServiceListsTheLiveActivitiesNewestLast() {
        IActivityLifecycleService service = Axis.Companion.getService(IActivityLifecycleService.class);
        // Earlier tests in the process may have left activities listed, so every count here is
        // taken relative to this baseline.
        int before = service.getActivities().size();
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();

        assertEquals(before + 1, service.getActivities().size());
        // The new activity sits at index before, which means it was appended at the end of the
        // list.
        assertEquals(controller.get(), service.getActivities().get(before));

        controller.destroy();
        assertFalse(service.getActivities().contains(controller.get()));
    }
}
