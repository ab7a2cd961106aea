/*
 * Exercises the look screen, its share sheet, status video saving and gallery saving under
 * Robolectric. The look test opens VideoLookActivity through Axis's VideoService, taps a page's
 * share icon and then the sheet's copy button, and repeats those taps offline. The saving tests
 * replace VideoService and VideoShareService with dynamic proxies whose answers depend only on the
 * arguments, so what gets checked is StatusVideoServiceImpl's own chain. tearDown destroys all
 * three services, so no proxy or cached instance carries over into another test.
 */
package com.ai.fly.video;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.ai.fly.base.wup.VF.MomentWrap;
import com.ai.fly.base.wup.VF.VideoBase;
import com.ai.fly.video.look.VideoLookActivity;
import com.ai.fly.video.share.VideoShareBottomDialogFragment;

import android.net.ConnectivityManager;
import android.util.Pair;

import com.ai.fly.base.wup.VF.MomentDetailRsp;
import com.dralavo.net.wup.converter.WupResult;
import com.template.util.http.download.FileInfo;

import io.reactivex.Observable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.lang.reflect.Proxy;
import java.util.Arrays;

import tv.athena.core.axis.Axis;
import tv.athena.core.axis.AxisTestServices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoScreensTest {

    @After
    public void tearDown() {
        Axis.Companion.destroyService(VideoService.class);
        Axis.Companion.destroyService(VideoShareService.class);
        Axis.Companion.destroyService(StatusVideoService.class);
    }

    @Test
    public void theLookScreenPagesTheHandedMomentsAndItsShareSheetCopiesTheLink() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The look screen's opener is Axis's VideoService.
        Axis.Companion.getService(VideoService.class).startVideoLookActivity(caller, Arrays.asList(moment(1), moment(2)), 2, "enter_from_status");
        // The opener only records the intent, and the activity is built from it so that the screen
        // reads the extras it packed.
        Intent started = shadowOf(caller).getNextStartedActivity();
        VideoLookActivity look = Robolectric.buildActivity(VideoLookActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ViewPager2 pager = look.findViewById(R.id.viewpager2);
        assertEquals(2, pager.getAdapter().getItemCount());
        // The pager has two pages and starts on the second one (index 1), which is moment 2's
        // page.
        assertEquals(1, pager.getCurrentItem());

        // Page fragments are tagged "f" plus their item id. "f2" is moment 2's page, so the share
        // sheet below is for that moment.
        Fragment page = look.getSupportFragmentManager().findFragmentByTag("f2");
        page.requireView().findViewById(R.id.videoShareIv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The sheet is shown as a dialog fragment with its class name as the tag, which is how it
        // is found here.
        VideoShareBottomDialogFragment sheet = (VideoShareBottomDialogFragment) look.getSupportFragmentManager()
                .findFragmentByTag("VideoShareBottomDialogFragment");
        assertNotNull(sheet);

        sheet.requireView().findViewById(R.id.copyLinks).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link is moment 2's sWaterVideoUrl, not its sVideoUrl, as moment(2) sets them.
        assertEquals("http://v.test/2-marked.mp4", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Link copied", ShadowToast.getTextOfLatestToast());

        // Offline, the sheet's buttons only say so. A second tap within half a second is ignored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Moving the clock ahead one second puts this second tap outside the half-second window.
        // The sheet is looked up again afterwards because this tap may show a new one.
        look.getSupportFragmentManager().findFragmentByTag("f2").requireView().findViewById(R.id.videoShareIv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what makes the device offline. It is set after the sheet opens,
        // so only the copy tap sees it.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        sheet = (VideoShareBottomDialogFragment) look.getSupportFragmentManager()
                .findFragmentByTag("VideoShareBottomDialogFragment");
        // Clearing the clipboard first lets hasPrimaryClip prove that the offline tap copied
        // nothing.
        clipboard.clearPrimaryClip();
        sheet.requireView().findViewById(R.id.copyLinks).performClick();
        assertEquals("No network connection", ShadowToast.getTextOfLatestToast());
        assertFalse(clipboard.hasPrimaryClip());
    }

    @Test
    public void savingAStatusVideoDownloadsItsDetailUrlAndFailsWithoutOne() throws Exception {
        MomentWrap withVideo = moment(7);
        MomentWrap withoutVideo = moment(8);
        withoutVideo.tVideo.sVideoUrl = "";
        // The proxy answers any VideoService method with a detail for the id in args[0]. Id 7 gets
        // the moment with a video URL, and any other id gets the one whose URL is empty.
        AxisTestServices.put(VideoService.class, Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{VideoService.class}, (proxy, method, args) -> {
                    WupResult<MomentDetailRsp> result = new WupResult<>();
                    result.data = new MomentDetailRsp();
                    result.data.tMomWrap = (long) args[0] == 7 ? withVideo : withoutVideo;
                    return Observable.just(result);
                }));
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "7.mp4");
        // downloadVideo emits progress 50 and then a finished 100 for the same file. Any other
        // method, the gallery save, answers true with "saved:" plus its argument, so the saved
        // path can be read back.
        AxisTestServices.put(VideoShareService.class, Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{VideoShareService.class}, (proxy, method, args) ->
                        method.getName().equals("downloadVideo")
                                ? Observable.just(new FileInfo(file, 50, false, (String) args[0]),
                                new FileInfo(file, 100, true, (String) args[0]))
                                : Observable.just(new Pair<>(true, "saved:" + args[0]))));

        StatusVideoService service = new StatusVideoServiceImpl();
        // The first item of download(7) is the save result, and its text shows that the file from
        // the finished download is what got saved.
        assertEquals("saved:" + file.getAbsolutePath(), service.download(7).blockingFirst().second);
        try {
            // blockingFirst rethrows the IllegalStateException raised for an empty URL, so it
            // reaches the catch below unwrapped.
            service.download(8).blockingFirst();
            throw new AssertionError("a moment without a video was saved");
        } catch (IllegalStateException expected) {
            assertEquals("moment 8 has no video", expected.getMessage());
        }
        // The first clear of moment 7's flag reports true, and a second clear reports false.
        assertTrue(service.clearNewFlag(7).blockingFirst());
        assertFalse(service.clearNewFlag(7).blockingFirst());
    }

    @Test
    public void aMissingVideoIsNotSavedToTheGallery() {
        // A path with no file behind it yields false and an empty string rather than an error.
        Pair<Boolean, String> result = new VideoShareServiceImpl().saveToDICM("/no/such/video.mp4").blockingFirst();
        assertFalse(result.first);
        assertEquals("", result.second);
    }

    private static MomentWrap moment(long id) {
        MomentWrap wrap = new MomentWrap();
        wrap.lMomId = id;
        wrap.tVideo = new VideoBase();
        wrap.tVideo.sVideoUrl = "http://v.test/" + id + ".mp4";
        wrap.tVideo.sWaterVideoUrl = "http://v.test/" + id + "-marked.mp4";
        return wrap;
    }
}
