/*
 * Fetches the IAutoSelectImage service through Axis and checks which photos startAutoTask picks
 * from a mixed list. Videos are skipped and the camera folder photo comes first. A second call on
 * the same input continues from where the first stopped. Results are read with blockingFirst, and
 * errors with a TestObserver.
 */
package com.template.edit.resourceselector.resource;

import com.template.edit.resourceselector.loader.LocalResource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import tv.athena.core.axis.Axis;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AutoSelectImageTest {

    private static LocalResource resource(String path, String mimeType) {
        LocalResource r = new LocalResource();
        r.path = path;
        r.mimeType = mimeType;
        return r;
    }

    @Test
    public void cameraPhotosComeFirstAndEachTaskGoesOnWhereTheLastStopped() {
        IAutoSelectImage service = Axis.Companion.getService(IAutoSelectImage.class);
        LocalResource other = resource("/sdcard/Pictures/a.png", "image/png");
        LocalResource camera = resource("/sdcard/DCIM/Camera/d.jpg", "image/jpeg");
        List<LocalResource> all = Arrays.asList(other, resource("/sdcard/Movies/b.mp4", "video/mp4"), camera);

        // Of three resources, the video is dropped and the DCIM/Camera photo leads, giving two
        // photos for a count of 2.
        assertEquals(Arrays.asList(camera, other), service.startAutoTask(all, 2, null).blockingFirst());
        // The same input now starts with the other photo, so the service keeps a position between
        // calls. Both assertions depend on running in this order on the same service instance.
        assertEquals(Arrays.asList(other, camera), service.startAutoTask(all, 2, null).blockingFirst());

        // Both an empty list and a list that holds only a video fail with the same message.
        service.startAutoTask(Collections.<LocalResource>emptyList(), 2, null).test()
                .assertErrorMessage("No local photo found");
        service.startAutoTask(Collections.singletonList(resource("/b.mp4", "video/mp4")), 1, null).test()
                .assertErrorMessage("No local photo found");
    }
}
