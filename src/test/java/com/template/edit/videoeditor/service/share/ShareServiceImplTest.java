/*
 * Checks the share flow end to end: a share message posted on the Sly bus opens the share dialog
 * in a resumed host screen, and a tap on a target row starts a send intent that carries the video
 * through a content URI. A paused screen must ignore the same message. Each test builds its own
 * host activity with Robolectric and idles the main looper after posting, so delivery and the
 * fragment commit finish before anything is looked up.
 */
package com.template.edit.videoeditor.service.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.template.edit.R;
import com.template.edit.videoeditor.base.mvp.BaseActivity;
import com.template.edit.videoeditor.event.VideoShareEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.io.FileOutputStream;
import java.io.IOException;

import base.core.util.click.ClickUtils;
import tv.athena.core.sly.Sly;

@RunWith(RobolectricTestRunner.class)
public class ShareServiceImplTest {

    /**
     * Runs before every test, so a tap left over from an earlier test cannot block the click made
     * here.
     */
    @Before
    public void forgetEarlierTaps() throws ReflectiveOperationException {
        forgetTheLastTap();
    }

    /** The fast-tap guard keeps the last tap of an earlier test on a clock that each test resets. */
    public static void forgetTheLastTap() throws ReflectiveOperationException {
        // The field is static, so setLong takes null as its target; setAccessible lets the write
        // through even if the field is not public.
        Field lastTap = ClickUtils.class.getDeclaredField("sLastClickTime");
        lastTap.setAccessible(true);
        lastTap.setLong(null, 0L);
    }

    @Test
    public void aPublishedVideoOpensTheShareDialogAndATargetGetsTheVideo() throws IOException {
        ActivityController<HostActivity> controller = Robolectric.buildActivity(HostActivity.class).setup();
        HostActivity activity = controller.get();
        // The file gets four bytes only so a real, non-empty video exists to be shared; its
        // contents are never checked.
        File video = new File(activity.getExternalFilesDir(null), "published.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[]{0, 0, 0, 24});
        }

        // Apart from the path, the second argument and the template id, every argument is zero,
        // empty or false.
        Sly.Companion.postMessage(new VideoShareEvent(video.getAbsolutePath(), 1, 0, 0, "tpl-7", "", 0, 0L, "", 0, false, false));
        // Idling runs the posted delivery and the dialog's fragment transaction, without which the
        // lookup below would find nothing.
        shadowOf(Looper.getMainLooper()).idle();

        VideoShareDialog dialog = (VideoShareDialog) activity.getSupportFragmentManager().findFragmentByTag(VideoShareDialog.TAG);
        assertNotNull(dialog);
        // requireView throws if the dialog has no view yet, so a dialog that failed to inflate
        // fails here and not silently.
        dialog.requireView().findViewById(R.id.share_whatsapp).performClick();

        // getNextStartedActivity gives null when nothing was started, which makes the next line
        // throw.
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals("video/mp4", sent.getType());
        Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        // The video is handed over as a content URI under this provider authority, not as a raw
        // file path.
        assertEquals("com.ai.fly.fileprovider", stream.getAuthority());
        controller.pause().stop().destroy();
    }

    @Test
    public void aScreenInTheBackgroundDropsTheShareMessage() {
        // setup followed by pause leaves the activity started but not resumed when the message
        // arrives.
        ActivityController<HostActivity> controller = Robolectric.buildActivity(HostActivity.class).setup().pause();

        Sly.Companion.postMessage(new VideoShareEvent("/sdcard/a.mp4", 1, 0, 0, "", "", 0, 0L, "", 0, false, false));
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag(VideoShareDialog.TAG));
        controller.stop().destroy();
    }

    /**
     * Minimal BaseActivity host; a stock framework layout is enough because the share dialog is
     * added as a fragment on top of it.
     */
    public static class HostActivity extends BaseActivity {
        @Override
        public int getLayoutId() {
            return android.R.layout.simple_list_item_1;
        }
    }
}
