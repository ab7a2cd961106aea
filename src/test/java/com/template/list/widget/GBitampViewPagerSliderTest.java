/*
 * Checks that a slider built from an attribute set without a drawable can take one later. After
 * setSliderDrawable, mSlider holds the same Bitmap object as the given BitmapDrawable.
 */
package com.template.list.widget;

import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GBitampViewPagerSliderTest {

    @Test
    public void aSliderInflatedWithoutItsDrawableTakesOneLater() {
        GBitampViewPagerSlider slider = new GBitampViewPagerSlider(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().build());

        // A 4x2 bitmap is enough, since only the object's identity is checked.
        Bitmap bitmap = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888);
        slider.setSliderDrawable(new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), bitmap));
        // assertSame checks identity: the slider keeps this very bitmap, not a copy or a rescaled
        // one.
        assertSame(bitmap, slider.mSlider);
    }
}
