package com.ai.material.pro.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ai.fly.biz.material.edit.localvideoedit.report.ProResultCallback;
import com.ai.material.pro.bean.ProMaterialPostParam;
import com.ai.material.pro.post.bean.ProMaterialUploadResult;
import com.ai.material.proeditorimpl.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import tv.athena.core.axis.Axis;

@RunWith(RobolectricTestRunner.class)
public class ProEditResultActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static ProMaterialPostParam param(String videoPath, String materialPath) {
        ProMaterialPostParam param = new ProMaterialPostParam();
        param.setBid("b1");
        param.setConfig("{}");
        param.setEffectResultVideoPath(videoPath);
        param.setProMaterialLocalPath(materialPath);
        return param;
    }

    /** The pro editor's callback opens the result screen; posting a video that is gone fails. */
    @Test
    public void callbackOpensResultScreenWhosePostOfAMissingVideoFails() throws Exception {
        Activity editor = Robolectric.buildActivity(Activity.class).setup().get();
        new ProResultCallback().gotoResultActivity(editor, param("/nowhere/video.mp4", "/nowhere/pro.zip"));
        Intent opened = shadowOf(editor).getNextStartedActivity();
        ProEditResultActivity screen = Robolectric.buildActivity(ProEditResultActivity.class, opened).setup().get();

        screen.findViewById(R.id.pro_result_post).performClick();
        for (int i = 0; i < 250 && ShadowToast.getLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(ProMaterialUploadResult.ResultCode.ERROR_PRO_VIDEO_PATH,
                screen.viewModel.getMaterialUploadResult().getValue().getResultCode());
        assertEquals(screen.getString(R.string.pro_result_post_fail), ShadowToast.getTextOfLatestToast());
    }

    /** The video is checked before the material: a made video without its material zip is refused. */
    @Test
    public void uploadRefusesAMissingMaterialZip() throws Exception {
        File video = folder.newFile("made.mp4");
        ProEditPostService service = Axis.Companion.getService(ProEditPostService.class);
        ProMaterialUploadResult result = service.uploadProEditMaterial(
                param(video.getPath(), new File(folder.getRoot(), "gone.zip").getPath()), null).blockingFirst();
        assertEquals(ProMaterialUploadResult.ResultCode.ERROR_PRO_SKY_MEDIA_LOCAL_PATH, result.getResultCode());
    }

    /** An app that isn't installed is greyed out, and the row starts 12dp in. */
    @Test
    public void shareRowGreysOutMissingAppsAndPadsItsEnds() {
        ProEditResultActivity screen = Robolectric.buildActivity(ProEditResultActivity.class).setup().get();
        RecyclerView row = screen.findViewById(R.id.pro_result_share_rv);
        row.measure(0, 0);
        row.layout(0, 0, 1080, 200);
        View first = row.getChildAt(0);
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) first.getLayoutParams();
        assertFalse(first.findViewById(R.id.share_iv).isEnabled());
        assertEquals(Math.round(12 * screen.getResources().getDisplayMetrics().density), params.leftMargin);
    }
}
