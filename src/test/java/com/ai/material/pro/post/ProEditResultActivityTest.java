/*
 * Tests the pro edit result screen and the upload service behind it. Two tests swap an Axis
 * service by reaching into AxisCenter's static mCenter map with reflection and putting in a
 * dynamic proxy. Each removes that proxy in a finally block, so later tests get the normal lookup
 * again. Asynchronous work is awaited by idling the main looper and sleeping 20 ms, for up to 250
 * rounds (about 5 s). param builds the post parameter used by every test; only its two paths vary.
 */
package com.ai.material.pro.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.ai.fly.login.LoginService;
import com.ai.fly.video.VideoService;
import com.dralavo.commonutil.util.AppCacheFileUtil;
import com.dralavo.commonutil.util.UrlStringUtils;
import com.dralavo.storage.upload.core.UploadResult;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import tv.athena.core.axis.Axis;
import tv.athena.core.axis.AxisCenter;

@RunWith(RobolectricTestRunner.class)
public class ProEditResultActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Bid and config are fixed; the video and material paths are the only inputs the tests change,
     * and the material path may be null.
     */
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
    @SuppressWarnings("unchecked")
    public void callbackOpensResultScreenWhosePostOfAMissingVideoFails() throws Exception {
        // a signed-in user posts; a signed-out one is sent to the login screen
        Field center = AxisCenter.class.getDeclaredField("mCenter");
        // The field is private, so it must be made accessible before get(null) reads it; null
        // works because the field is static.
        center.setAccessible(true);
        Map<Class<?>, Object> services = (Map<Class<?>, Object>) center.get(null);
        // The proxy answers isLogin with true and every other method with null, so the screen
        // takes the user as signed in.
        services.put(LoginService.class, Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{LoginService.class},
                (proxy, method, args) -> "isLogin".equals(method.getName()) ? Boolean.TRUE : null));
        try {
            Activity editor = Robolectric.buildActivity(Activity.class).setup().get();
            // Neither path exists, so the post must stop at the video check.
            new ProResultCallback().gotoResultActivity(editor, param("/nowhere/video.mp4", "/nowhere/pro.zip"));
            // The callback starts the result screen from the editor; the shadow captures that
            // intent so it can be replayed below.
            Intent opened = shadowOf(editor).getNextStartedActivity();
            ProEditResultActivity screen = Robolectric.buildActivity(ProEditResultActivity.class, opened).setup().get();

            screen.findViewById(R.id.pro_result_post).performClick();
            // The loop ends as soon as any toast shows or after 250 rounds; each round idles the
            // looper so posted results reach the UI.
            for (int i = 0; i < 250 && ShadowToast.getLatestToast() == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            // The view model's LiveData holds the last upload result; its code shows which check
            // rejected the post.
            assertEquals(ProMaterialUploadResult.ResultCode.ERROR_PRO_VIDEO_PATH,
                    screen.viewModel.getMaterialUploadResult().getValue().getResultCode());
            assertEquals(screen.getString(R.string.pro_result_post_fail), ShadowToast.getTextOfLatestToast());
        } finally {
            // Removing the proxy in finally keeps the signed-in stub from leaking into other tests
            // even when an assertion fails.
            services.remove(LoginService.class);
        }
    }

    /** The video is checked before the material: a made video without its material zip is refused. */
    @Test
    public void uploadRefusesAMissingMaterialZip() throws Exception {
        File video = folder.newFile("made.mp4");
        // This uses the real service from Axis with no progress callback; blockingFirst waits for
        // the first result it emits.
        ProEditPostService service = Axis.Companion.getService(ProEditPostService.class);
        ProMaterialUploadResult result = service.uploadProEditMaterial(
                param(video.getPath(), new File(folder.getRoot(), "gone.zip").getPath()), null).blockingFirst();
        // The video file exists but is empty and the zip does not, so the refusal comes from the
        // material check.
        assertEquals(ProMaterialUploadResult.ResultCode.ERROR_PRO_SKY_MEDIA_LOCAL_PATH, result.getResultCode());
    }

    /**
     * The video, its cover and the material zip go up one after another through VideoService's
     * cached upload, and the progress is the bytes sent over all three: 1 once all are up.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void uploadReportsProgressOverAllThreeFiles() throws Exception {
        File video = folder.newFile("made.mp4");
        // The sizes are 600, 300 and 100 bytes, 1000 in all, so each progress value is a round
        // fraction.
        Files.write(video.toPath(), new byte[600]);
        File zip = folder.newFile("pro.zip");
        Files.write(zip.toPath(), new byte[300]);
        // The cover is written under the temp cache directory with a name built from the video
        // path, and its 100 bytes count toward the expected progress.
        File cover = new File(AppCacheFileUtil.getCacheDir("temp"), "cover_pro_" + UrlStringUtils.toFileName(video.getPath()) + ".jpg");
        Files.write(cover.toPath(), new byte[100]);
        Field center = AxisCenter.class.getDeclaredField("mCenter");
        center.setAccessible(true);
        Map<Class<?>, Object> services = (Map<Class<?>, Object>) center.get(null);
        // Every call on the proxy is treated as an upload of the path in args[0]. It returns one
        // successful result whose sent and total sizes are both the file's length, and whose URL
        // ends in that length.
        services.put(VideoService.class, Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{VideoService.class},
                (proxy, method, args) -> {
                    long size = new File((String) args[0]).length();
                    return Observable.just(new UploadResult((String) args[0], "https://cdn.example/" + size, true, size, size));
                }));
        Disposable posting = null;
        try {
            List<Float> progress = new CopyOnWriteArrayList<>();
            Observable<ProMaterialUploadResult> upload = new ProEditPostServiceImp()
                    .uploadProEditMaterial(param(video.getPath(), zip.getPath()), progress::add);
            // onErrorReturnItem turns any failure into a blank result, so the subscription never
            // gets an unhandled error; only the progress values are asserted.
            posting = upload.onErrorReturnItem(new ProMaterialUploadResult()).subscribe();
            // Waits until three progress values have arrived, one per uploaded file.
            for (int i = 0; i < 250 && progress.size() < 3; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            // Traced: after the video, 600/1000 = 0.6; after the cover, 700/1000 = 0.7; after the
            // zip, 1000/1000 = 1. That proves the order video, cover, zip.
            assertEquals(Arrays.asList(0.6f, 0.7f, 1f), progress);
        } finally {
            if (posting != null) {
                // Disposing stops any work still running once the assertion is done.
                posting.dispose();
            }
            services.remove(VideoService.class);
        }
    }

    /** The wallpaper button offers the made video to the system's live wallpaper chooser. */
    @Test
    public void wallpaperButtonOffersTheVideoAsLiveWallpaper() throws Exception {
        File video = folder.newFile("made.mp4");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProEditResultActivity.class)
                .putExtra("pro_post_param", param(video.getPath(), null));
        ProEditResultActivity screen = Robolectric.buildActivity(ProEditResultActivity.class, intent).setup().get();
        screen.findViewById(R.id.pro_result_wallpaper).performClick();
        Intent started = null;
        // The click may start the chooser only after posted work runs, so the test polls for the
        // started intent.
        for (int i = 0; i < 250 && started == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(screen).getNextStartedActivity();
            Thread.sleep(20);
        }
        // If nothing starts within the rounds, started stays null and the test fails here.
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, started.getAction());
    }

    /** An app that isn't installed is greyed out, and the row starts 12dp in. */
    @Test
    public void shareRowGreysOutMissingAppsAndPadsItsEnds() {
        // The screen is built with no intent extras; only the share row is examined.
        ProEditResultActivity screen = Robolectric.buildActivity(ProEditResultActivity.class).setup().get();
        RecyclerView row = screen.findViewById(R.id.pro_result_share_rv);
        // A RecyclerView creates child views only on layout, so it is measured unconstrained and
        // then laid out to 1080 by 200.
        row.measure(0, 0);
        row.layout(0, 0, 1080, 200);
        View first = row.getChildAt(0);
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) first.getLayoutParams();
        // Robolectric's package manager reports no share apps installed, so the first icon is
        // disabled.
        assertFalse(first.findViewById(R.id.share_iv).isEnabled());
        // 12dp becomes pixels by multiplying by the density and rounding; at density 1 that gives
        // 12.
        assertEquals(Math.round(12 * screen.getResources().getDisplayMetrics().density), params.leftMargin);
    }
}
