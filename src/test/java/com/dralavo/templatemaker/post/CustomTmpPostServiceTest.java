/*
 * Checks that CustomTmpPostService reuses a background video id it already has, and that a post
 * without one waits and starts the background video's upload. Both tests use the shared pending
 * map in CustomTmpPostServiceImp.Companion, keyed by local video path. After each test,
 * forgetPending clears that map and resets the RxJava schedulers, so one test's entries and
 * scheduler swap do not reach another.
 */
package com.dralavo.templatemaker.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dralavo.commonutil.util.AppCacheFileUtil;
import com.dralavo.commonutil.util.UrlStringUtils;
import com.dralavo.templatemaker.bgcategory.bean.BgVideoIdResponse;
import com.dralavo.templatemaker.post.bean.BgVideoPostParam;
import com.dralavo.templatemaker.post.bean.CustomTmpPostParam;
import com.dralavo.templatemaker.post.bean.CustomTmpPostResult;
import com.dralavo.templatemaker.post.bean.PendingBgVideo;

import java.io.File;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tv.athena.core.axis.Axis;

@RunWith(RobolectricTestRunner.class)
public class CustomTmpPostServiceTest {
    @After
    public void forgetPending() {
        RxJavaPlugins.reset();
        CustomTmpPostServiceImp.Companion.getPendingBgVideos().clear();
    }

    /** A background video whose id the server already gave is not uploaded again. */
    @Test
    public void bgVideoWithAKnownIdAnswersItWithoutUploading() {
        PendingBgVideo pending = new PendingBgVideo();
        pending.setBgVideoId(42L);
        // The entry under the video's local path with id 42 stands for a background video the
        // server already gave an id.
        CustomTmpPostServiceImp.Companion.getPendingBgVideos().put("/sdcard/bg.mp4", pending);
        CustomTmpPostService service = Axis.Companion.getService(CustomTmpPostService.class);
        // The response must carry id 42 from the pending entry.
        BgVideoIdResponse response = service.postBgVideo(new BgVideoPostParam("/sdcard/bg.mp4", "/sdcard/cover.jpg"), null).blockingFirst();
        assertEquals(42L, response.getData().getBgVideoId());
    }

    /**
     * A made video whose background video has no id yet waits for it (code 2), and the upload of
     * that background video starts.
     */
    @Test
    public void postWithoutABgVideoIdWaitsAndStartsItsUpload() throws Exception {
        // The cover is created at this cache path: the temp folder, "cover_", the hashKey of the
        // video path, then ".jpg". The pending entry is later expected to record exactly this
        // path.
        File cover = new File(AppCacheFileUtil.getCacheDir("temp"), "cover_" + UrlStringUtils.INSTANCE.hashKey("/sdcard/other.mp4") + ".jpg");
        assertTrue(cover.createNewFile());
        // Runs io work synchronously, so the upload has started and the pending entry exists when
        // postCustomTmp gives its first result.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        CustomTmpPostParam param = new CustomTmpPostParam();
        param.setBgVideoLocalPath("/sdcard/other.mp4");
        param.setEffectResultVideoPath("/sdcard/made.mp4");
        CustomTmpPostResult result = Axis.Companion.getService(CustomTmpPostService.class).postCustomTmp(param, null).blockingFirst();
        assertEquals(2, result.getResultCode());
        // The pending map is keyed by the background video's local path.
        PendingBgVideo pending = CustomTmpPostServiceImp.Companion.getPendingBgVideos().get("/sdcard/other.mp4");
        assertEquals(cover.getAbsolutePath(), pending.getCoverPath());
    }
}
