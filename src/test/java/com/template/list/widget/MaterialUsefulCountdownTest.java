/*
 * Checks the countdown built from a material item's extendInfo JSON, which carries an activity
 * type and a start and end time. A no_watermark activity that is running shows hours and minutes
 * as four single digits. Another type hides the container.
 */
package com.template.list.widget;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.bi.basesdk.pojo.MaterialItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class MaterialUsefulCountdownTest {

    /**
     * The start is fixed far in the past, and the end lies endInMillis from now. Both use the
     * yyyy-MM-dd HH:mm:ss pattern in the default time zone.
     */
    private static MaterialItem item(String type, long endInMillis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        MaterialItem item = new MaterialItem();
        item.extendInfo = "{\"activity\":{\"type\":\"" + type + "\",\"start_time\":\"2000-01-01 00:00:00\",\"end_time\":\""
                + format.format(new Date(System.currentTimeMillis() + endInMillis)) + "\"}}";
        return item;
    }

    /** A running no-watermark offer counts down in hours, minutes and seconds; any other offer hides. */
    @Test
    public void onlyARunningNoWatermarkOfferCountsDown() {
        MaterialUsefulCountdown countdown = new MaterialUsefulCountdown(RuntimeEnvironment.getApplication());
        // The end is 12 h 34 min 30 s ahead. The 30 s margin keeps the minutes at 34 despite the
        // time spent in the test and the dropped milliseconds. The digits read 1, 2, 3, 4, each in
        // its own TextView.
        countdown.setMaterialItem(item("no_watermark", (12 * 60 + 34) * 60_000L + 30_000L));
        assertEquals(View.VISIBLE, countdown.container.getVisibility());
        assertEquals("1", countdown.txt.getText().toString());
        assertEquals("2", countdown.txt1.getText().toString());
        assertEquals("3", countdown.txt2.getText().toString());
        assertEquals("4", countdown.txt3.getText().toString());

        // A "discount" type hides the container with INVISIBLE rather than GONE, so its space
        // stays reserved.
        countdown.setMaterialItem(item("discount", 60_000L));
        assertEquals(View.INVISIBLE, countdown.container.getVisibility());
    }
}
