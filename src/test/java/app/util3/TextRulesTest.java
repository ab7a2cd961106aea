/*
 * Exercises two groups of helpers under Robolectric: a length filter on an EditText that cuts
 * input to a limit and raises a toast, and file digest and date utilities whose results are
 * checked against fixed strings and counts.
 */
package app.util3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.text.InputFilter;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class TextRulesTest {

    @Test
    public void theLengthFilterKeepsWhatFitsWithoutSplittingASurrogatePair() {
        EditText edit = new EditText(RuntimeEnvironment.getApplication());
        // The filter keeps at most 5 characters, so setting the 7-character "abcdefg" leaves only
        // its first 5.
        edit.setFilters(new InputFilter[]{new MaxLengthInputFilter(edit.getContext(), 5)});

        edit.setText("abcdefg");
        assertEquals("abcde", edit.getText().toString());

        // The text is already at the limit, so the appended character is dropped and the filter
        // shows a toast, which ShadowToast reads back.
        edit.append("x");
        assertEquals("abcde", edit.getText().toString());
        assertEquals("Too long", ShadowToast.getTextOfLatestToast());

        // "abcd" plus one surrogate pair is 6 chars; keeping 5 would cut the pair in half, so the
        // filter keeps only the 4 plain characters.
        edit.setText("abcd\uD83D\uDE00");
        assertEquals("abcd", edit.getText().toString());
    }

    @Test
    public void fileDigestsAndDatesFollowTheirFormats() throws Exception {
        File file = File.createTempFile("md5", ".txt");
        Files.write(file.toPath(), "abc".getBytes(StandardCharsets.UTF_8));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Utils.computeFileMd5(file));
        // A file that does not exist yields an empty string rather than an exception.
        assertEquals("", Md5Utils.computeFileMd5(new File(file.getPath() + ".missing")));

        Date start = TimeUtils.parseDate("2024-02-28 23:00", "yyyy-MM-dd HH:mm");
        Date end = TimeUtils.parseDate("2024-03-01 01:00", "yyyy-MM-dd HH:mm");
        // The span is only 26 hours, which would floor to 1 whole day, but 2024 is a leap year and
        // the dates run 28, 29, 1, so the expected 2 counts calendar dates.
        assertEquals(2, TimeUtils.daysBetween(start, end));
        assertEquals("2024/03/01", TimeUtils.formatDate(end, "yyyy/MM/dd"));
        // Month 13 is rejected and parseDate returns null rather than rolling over into the next
        // year.
        assertNull(TimeUtils.parseDate("2024-13-01 00:00", "yyyy-MM-dd HH:mm"));
    }
}
