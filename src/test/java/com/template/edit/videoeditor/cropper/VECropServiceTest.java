/*
 * Robolectric test that the crop service obtained through Axis sends each kind of mask crop to its
 * own activity, with its arguments packed as intent extras. Both calls go through one fragment
 * hosted in a set-up activity. Each started intent is taken off the activity's queue before the
 * next call is made.
 */
package com.template.edit.videoeditor.cropper;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.template.edit.videoeditor.media.IVECropService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tv.athena.core.axis.Axis;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VECropServiceTest {

    @Test
    public void theCropServiceOpensTheMaskCroppersWithTheirInputs() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment fragment = new Fragment();
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "f").commitNow();
        // The service is looked up by interface, so the test covers whichever implementation is
        // registered for IVECropService.
        IVECropService service = Axis.Companion.getService(IVECropService.class);
        Uri source = Uri.parse("file:///in.png");

        service.startMaskCrop(fragment, source, Uri.parse("file:///mask.png"), new Rect(0, 0, 3, 4), "/out.png", 7, "sky");
        // getNextStartedActivity removes the intent it returns, so the next read gets the second
        // call's intent.
        Intent mask = shadowOf(activity).getNextStartedActivity();
        assertEquals(VEMaskImageCropperActivity.class.getName(), mask.getComponent().getClassName());
        assertEquals("sky", mask.getStringExtra(VEMaskImageCropperActivity.EXT_KEY_VENUS_SEGMENT_TYPE));
        assertEquals("/out.png", mask.getStringExtra(VEMaskImageCropperActivity.EXT_KEY_OUTPUT_PATH));

        // The third argument is null here. Of the trailing numbers, 40 is the one the service
        // stores under the input-height key; only that and the source URI are checked.
        service.startMaskBgCrop(fragment, source, null, Uri.parse("file:///bg.png"), new Rect(0, 0, 3, 4), "/out.png", 30, 40, 8);
        Intent bg = shadowOf(activity).getNextStartedActivity();
        assertEquals(VEMaskBgImageCropperActivity.class.getName(), bg.getComponent().getClassName());
        assertEquals(source, bg.getParcelableExtra(VEMaskBgImageCropperActivity.EXT_KEY_INPUT_URI));
        assertEquals(40, bg.getIntExtra(VEMaskBgImageCropperActivity.EXT_KEY_INPUT_HEIGHT, 0));
    }
}
