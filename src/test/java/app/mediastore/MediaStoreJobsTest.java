/*
 * Checks several small helpers. The CommonUtils2 statics validate header values, parse rects and
 * store the country code. TimeAgoFormatter produces relative-time text. VideoMetadataReader reads
 * video size and duration from Robolectric's shadow MediaMetadataRetriever, which is seeded per
 * file path.
 */
package app.mediastore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.media.MediaMetadataRetriever;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MediaStoreJobsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void headerValuesAndPaddingAreChecked() {
        // A tab and printable ASCII pass, while an accented letter or a newline is rejected.
        assertTrue(CommonUtils2.isValidHeaderValue("1.2.3\t-45"));
        assertFalse(CommonUtils2.isValidHeaderValue("1.2\u00e9"));
        assertFalse(CommonUtils2.isValidHeaderValue("1\n2"));
        // Fractions are truncated, so 1.9 becomes 1 and 3.5 becomes 3. A string with fewer than
        // four parts yields an empty Rect.
        assertEquals(new Rect(1, 2, 3, 4), CommonUtils2.parseRect("1.9,2,3.5,4"));
        assertEquals(new Rect(), CommonUtils2.parseRect("1,2"));
    }

    @Test
    public void theChosenCountryIsKeptAndReadBackUpperCase() {
        CommonUtils2.setCountryCode("br");
        // With the in-memory field cleared, getCountryCode must recover "br" from wherever
        // setCountryCode kept it, and it returns the value upper case.
        CommonUtils2.countryCode = "";
        assertEquals("BR", CommonUtils2.getCountryCode());
    }

    @Test
    public void timesShowAsJustNowOrAsADateOfAnotherYear() {
        // A time one minute in the future still shows "Just now".
        assertEquals("Just now", TimeAgoFormatter.instance.formatRelativeTime(System.currentTimeMillis() + 60_000));
        // 400 days back is more than a year, so the expected text is the plain yyyy-MM-dd date in
        // the default time zone.
        long longAgo = System.currentTimeMillis() - 400L * 24 * 3600 * 1000;
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(longAgo)),
                TimeAgoFormatter.instance.formatRelativeTime(longAgo));
    }

    @Test
    public void aRotatedVideoReportsItsShownSizeAndRoundedSeconds() throws Exception {
        File video = tmp.newFile("clip.mp4");
        String path = video.getAbsolutePath();
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1920");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1080");
        // A rotation of 90 swaps the sides, so 1920x1080 is reported as 1080 wide and 1920 tall.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "90");
        // 1500 ms must give 2 seconds, so the value is rounded; truncation would give 1.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "1500");
        SavedCoverInfo info = VideoMetadataReader.instance.readVideoInfo(path);
        assertEquals(1080, info.width);
        assertEquals(1920, info.height);
        assertEquals(2, info.duration);

        // The shadow throws for the ".bad" path, and the reader must return null instead of
        // passing the exception on.
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(path + ".bad"), new IllegalArgumentException("unreadable"));
        assertNull(VideoMetadataReader.instance.readVideoInfo(path + ".bad"));
    }
}
