package com.template.edit.videoeditor.service.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;

import com.template.edit.R;
import com.template.edit.videoeditor.base.mvp.BaseActivity;
import com.template.edit.videoeditor.event.VideoShareEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import tv.athena.core.sly.Sly;

@RunWith(RobolectricTestRunner.class)
public class ShareServiceImplTest {

    @Test
    public void aPublishedVideoOpensTheShareDialogAndATargetGetsTheVideo() throws IOException {
        ActivityController<HostActivity> controller = Robolectric.buildActivity(HostActivity.class).setup();
        HostActivity activity = controller.get();
        File video = new File(activity.getExternalFilesDir(null), "published.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[]{0, 0, 0, 24});
        }

        Sly.Companion.postMessage(new VideoShareEvent(video.getAbsolutePath(), 1, 0, 0, "tpl-7", "", 0, 0L, "", 0, false, false));
        shadowOf(Looper.getMainLooper()).idle();

        VideoShareDialog dialog = (VideoShareDialog) activity.getSupportFragmentManager().findFragmentByTag(VideoShareDialog.TAG);
        assertNotNull(dialog);
        // Clicks of earlier tests stand less than a second before this one on the paused clock.
        SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 5_000);
        dialog.requireView().findViewById(R.id.share_whatsapp).performClick();

        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals("video/mp4", sent.getType());
        Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.ai.fly.fileprovider", stream.getAuthority());
        controller.pause().stop().destroy();
    }

    @Test
    public void aScreenInTheBackgroundDropsTheShareMessage() {
        ActivityController<HostActivity> controller = Robolectric.buildActivity(HostActivity.class).setup().pause();

        Sly.Companion.postMessage(new VideoShareEvent("/sdcard/a.mp4", 1, 0, 0, "", "", 0, 0L, "", 0, false, false));
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag(VideoShareDialog.TAG));
        controller.stop().destroy();
    }

    public static class HostActivity extends BaseActivity {
        @Override
        public int getLayoutId() {
            return android.R.layout.simple_list_item_1;
        }
    }
}
