/*
 * Checks the result page's base fragment through a small subclass that has no layout and logs the
 * pauses and resumes of its video. Sharing to an app that is not installed returns true and shows
 * a toast, while sharing to an installed app returns false. Scrolls only reach the video once its
 * view is attached and laid out; after that the first scroll pauses it and the next resumes it.
 */
package com.ixlevia.edit.biz.material.edit;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MaterialEditResultBaseFragmentTest {

    /**
     * The fragment is never added to an activity here, so its layout id can be 0; its video host
     * gives back whatever view the test sets.
     */
    public static class ResultPage extends MaterialEditResultBaseFragment {
        View video;
        final List<String> calls = new ArrayList<>();

        @Override
        public int getRootLayoutId() {
            return 0;
        }

        @Override
        public VideoAutoPauseHost onReturnYStandardVideoPlayerForAutoPause() {
            return new VideoAutoPauseHost() {
                public View getVideoView() { return video; }
                public void pauseVideo() { calls.add("pause"); }
                public void resumeVideo() { calls.add("resume"); }
            };
        }
    }

    @Test
    public void missingShareTargetsAreToldAndScrollingPausesOnlyWhatItResumes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Only this one package is installed, so the other share target counts as missing.
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        shadowOf(activity.getPackageManager()).installPackage(whatsApp);
        ResultPage page = new ResultPage();

        assertTrue(page.onShareFacebook());
        assertEquals("Facebook is not installed", ShadowToast.getTextOfLatestToast());
        assertFalse(page.onShareWhatsApp());

        FrameLayout root = new FrameLayout(activity);
        page.video = new View(activity);
        // The video view is not attached or laid out yet, so this scroll pauses nothing.
        page.onScroll(10);
        activity.setContentView(root);
        root.addView(page.video, new FrameLayout.LayoutParams(50, 50));
        // Both layouts give the video real bounds inside the attached root before the next
        // scrolls.
        root.layout(0, 0, 100, 100);
        page.video.layout(0, 0, 50, 50);
        page.onScroll(-10);
        page.onScroll(-10);
        // Across the two scrolls exactly one pause and then one resume are logged.
        assertEquals(List.of("pause", "resume"), page.calls);
    }
}
