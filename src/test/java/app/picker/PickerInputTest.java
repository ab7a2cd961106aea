/*
 * Checks PatternInputFilter, which passes an edit only while the resulting text could still grow
 * into a full match. It also checks that FormatUtils.formatLocalizedDuration switches from mm:ss
 * to hh:mm:ss once the duration reaches one hour.
 */
package app.picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.text.SpannedString;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.regex.Pattern;

import app.picker.format.FormatUtils;
import app.picker.widget.PatternInputFilter;

@RunWith(RobolectricTestRunner.class)
public class PickerInputTest {

    @Test
    public void patternFilterAcceptsTextThatCanStillGrowIntoAMatch() {
        PatternInputFilter filter = new PatternInputFilter(Pattern.compile("\\d{3}"));
        SpannedString dest = new SpannedString("12");
        // An InputFilter returning null keeps the input, while "" drops it. "12" plus "3" is a
        // full match, and "1" plus "9" is a prefix that can still grow.
        assertNull(filter.filter("3", 0, 1, dest, 2, 2));
        assertNull(filter.filter("9", 0, 1, new SpannedString("1"), 1, 1));
        // "12a" can never match \d{3}, and "1234" is already too long.
        assertEquals("", filter.filter("a", 0, 1, dest, 2, 2));
        assertEquals("", filter.filter("4", 0, 1, new SpannedString("123"), 3, 3));
    }

    @Test
    public void durationsShowHoursOnlyFromOneHourOn() {
        // 61,500 ms is 61.5 s, shown as "01:02", so the seconds are rounded up. 3,601,000 ms is
        // one hour and one second, shown as "01:00:01".
        assertEquals("01:02", FormatUtils.formatLocalizedDuration(RuntimeEnvironment.getApplication(), 61_500));
        assertEquals("01:00:01", FormatUtils.formatLocalizedDuration(RuntimeEnvironment.getApplication(), 3_601_000));
    }
}
