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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoScreensTest {

    @Test
    public void theLookScreenPagesTheHandedMomentsAndItsShareSheetCopiesTheLink() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        VideoLookActivity.launchWithoutView(caller, Arrays.asList(moment(1), moment(2)), 2, "enter_from_status");
        Intent started = shadowOf(caller).getNextStartedActivity();
        VideoLookActivity look = Robolectric.buildActivity(VideoLookActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ViewPager2 pager = look.findViewById(R.id.viewpager2);
        assertEquals(2, pager.getAdapter().getItemCount());
        assertEquals(1, pager.getCurrentItem());

        Fragment page = look.getSupportFragmentManager().findFragmentByTag("f2");
        page.requireView().findViewById(R.id.videoShareIv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        VideoShareBottomDialogFragment sheet = (VideoShareBottomDialogFragment) look.getSupportFragmentManager()
                .findFragmentByTag("VideoShareBottomDialogFragment");
        assertNotNull(sheet);

        sheet.requireView().findViewById(R.id.copyLinks).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://v.test/2-marked.mp4", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Link copied", ShadowToast.getTextOfLatestToast());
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
