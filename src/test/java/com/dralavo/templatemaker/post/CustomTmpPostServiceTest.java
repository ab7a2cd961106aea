package com.dralavo.templatemaker.post;

import static org.junit.Assert.assertEquals;

import com.dralavo.templatemaker.bgcategory.bean.BgVideoIdResponse;
import com.dralavo.templatemaker.post.bean.BgVideoPostParam;
import com.dralavo.templatemaker.post.bean.CustomTmpPostParam;
import com.dralavo.templatemaker.post.bean.CustomTmpPostResult;
import com.dralavo.templatemaker.post.bean.PendingBgVideo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tv.athena.core.axis.Axis;

@RunWith(RobolectricTestRunner.class)
public class CustomTmpPostServiceTest {
    @After
    public void forgetPending() {
        CustomTmpPostServiceImp.Companion.getPendingBgVideos().clear();
    }

    /** A background video whose id the server already gave is not uploaded again. */
    @Test
    public void bgVideoWithAKnownIdAnswersItWithoutUploading() {
        PendingBgVideo pending = new PendingBgVideo();
        pending.setBgVideoId(42L);
        CustomTmpPostServiceImp.Companion.getPendingBgVideos().put("/sdcard/bg.mp4", pending);
        CustomTmpPostService service = Axis.Companion.getService(CustomTmpPostService.class);
        BgVideoIdResponse response = service.postBgVideo(new BgVideoPostParam("/sdcard/bg.mp4", "/sdcard/cover.jpg"), null).blockingFirst();
        assertEquals(42L, response.getData().getBgVideoId());
    }

    /** A made video whose background video has no id yet waits for it (code 2). */
    @Test
    public void postWithoutABgVideoIdWaits() {
        CustomTmpPostParam param = new CustomTmpPostParam();
        param.setBgVideoLocalPath("/sdcard/other.mp4");
        param.setEffectResultVideoPath("/sdcard/made.mp4");
        CustomTmpPostResult result = Axis.Companion.getService(CustomTmpPostService.class).postCustomTmp(param, null).blockingFirst();
        assertEquals(2, result.getResultCode());
    }
}
