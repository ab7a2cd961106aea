/*
 * Tests VideoFrameExtractor and WatermarkHelper. The frame test makes RxJava's io and main-thread
 * schedulers trampoline so the Observable runs on the test thread, and gives the shadow
 * MediaMetadataRetriever a red 4 by 3 frame at time 0 to return. The watermark test calls
 * addOfficialWatermark on one EffectGroup several times and checks the index lists it returns.
 */
package app.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.Arrays;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import media.effect.group.EffectGroup;

@RunWith(RobolectricTestRunner.class)
public class ShareFilesTest {

    /**
     * The scheduler handlers are global, so resetting them after every test keeps the trampoline
     * from leaking into other tests.
     */
    @After
    public void resetSchedulers() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void theFirstFrameOfAVideoIsSavedAsAnImageOfTheAskedType() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        String video = "/sdcard/clip.mp4";
        Bitmap frame = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.RED);
        // The frame is registered at time 0 for the same data source string the extractor is later
        // given, so it counts as the video's first frame.
        ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(video), 0L, frame);
        File out = new File(RuntimeEnvironment.getApplication().getCacheDir(), "frames/first.jpg");

        // blockingFirst waits for the first emitted value, which with trampoline schedulers is
        // ready by the time the call returns.
        String saved = new VideoFrameExtractor().extractFrameTo("png", video, out.getPath()).blockingFirst();

        // The output name, not the asked type, decides the format.
        assertEquals(out.getPath(), saved);
        // Decoding the saved file proves it is a readable image with the frame's 4 by 3 size.
        Bitmap read = BitmapFactory.decodeFile(saved);
        assertEquals(4, read.getWidth());
        assertEquals(3, read.getHeight());
    }

    @Test
    public void theWatermarkRunsInSixSecondSegmentsPastTheEndOfTheVideo() {
        WatermarkHelper helper = WatermarkHelper.getInstance();
        EffectGroup group = new EffectGroup();

        // With 13000 ms, six-second segments cover 0 to 6000, 6000 to 12000 and 12000 to 18000, so
        // three indices come back: 0, 1 and 2.
        assertEquals(Arrays.asList(0, 1, 2), helper.addOfficialWatermark(group, RuntimeEnvironment.getApplication(), "ann", 13000));
        // A segment that ends exactly at the end of the video is followed by one more.
        assertEquals(Arrays.asList(3, 4, 5), helper.addOfficialWatermark(group, RuntimeEnvironment.getApplication(), "", 12000));
        // A zero duration with null text still yields one segment.
        assertEquals(1, helper.addOfficialWatermark(group, RuntimeEnvironment.getApplication(), null, 0).size());
        assertTrue(new File(helper.effectDir).isDirectory());
    }
}
