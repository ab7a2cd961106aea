/*
 * Robolectric tests for the image input, the image cell, and the image handler chain, in which
 * InputImageHandler is followed by InputServerImageHandler through setNext. The main test walks
 * pick, crop and write-over-target through real activity results. The failure tests skip the UI:
 * they set the component's imageUri and call handle directly, then check the error's UI tip and
 * whether a retry listener came with it. Two pieces of global state are reset around each test:
 * the last recorded tap beforehand, and VeServices.serverImage afterwards.
 */
package com.ai.material.videoeditor3.ui.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ai.material.videoeditor3.R;
import com.ai.material.videoeditor3.ui.collector.ModificationCollector;
import com.template.edit.resourceselector.ResourceSelectorActivity;
import com.template.edit.resourceselector.loader.LocalResource;
import com.template.edit.videoeditor.cropper.VEImageCropperActivity;
import com.yy.bi.videoeditor.VideoEditException;
import com.yy.bi.videoeditor.interfaces.VeServices;
import com.yy.bi.videoeditor.pojo.InputBean;
import com.yy.bi.videoeditor.serviceimage.ServerImageService;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import app.handler.input.HandlerListener;
import app.handler.input.InputComponentHandler;
import app.handler.input.RetryListener;
import app.videoeditor.base.model.server.ServerImageState;
import com.template.edit.videoeditor.service.share.ShareServiceImplTest;

@RunWith(RobolectricTestRunner.class)
public class InputImageTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void forgetEarlierTaps() throws ReflectiveOperationException {
        // Clears the last recorded tap before each test, so a click in this test is not affected
        // by a click from an earlier one.
        ShareServiceImplTest.forgetTheLastTap();
    }

    @After
    public void clearServerImage() {
        // serverImage is global, so any FakeServer a test installed is removed to keep it from
        // reaching other tests.
        VeServices.getInstance().serverImage = null;
    }

    @Test
    public void aPickedAndCroppedPhotoIsWrittenOverTheInputsPicture() throws Exception {
        File picked = png("picked.png", 40, 30);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        InputBean bean = new InputBean();
        bean.title = "Your photo";
        bean.path = "img/face.png";
        bean.width = 20;
        bean.height = 20;
        InputImageComponent component = new InputImageComponent(activity, new FrameLayout(activity));
        InputImageHandler handler = new InputImageHandler(activity, folder.getRoot().getPath());
        // The image handler runs first and hands on to the server-image handler.
        handler.setNext(new InputServerImageHandler(activity, folder.getRoot().getPath()));
        component.setInputHandler(handler);
        Listener listener = new Listener();
        component.setOnHandleListener(listener);
        component.setResourcePath(folder.getRoot().getPath());
        component.setMediaPicker(VeServices.getInstance().getMediaPicker());
        component.attachFragment(host(activity));
        component.setInputBean(bean);
        // validate(false) returns false until a picture has been written.
        assertFalse(component.validate(false));

        component.getComponentView().findViewById(R.id.title_tv).performClick();
        Intent picker = Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ResourceSelectorActivity.class.getName(), picker.getComponent().getClassName());
        ArrayList<LocalResource> result = new ArrayList<>(Arrays.asList(
                new LocalResource(1, picked.getPath(), 1, 0, 0, "image/png")));
        // The picker result is claimed under getComponentId and leads straight to starting the
        // image cropper.
        assertTrue(component.onActivityResult(component.getComponentId(), Activity.RESULT_OK,
                new Intent().putExtra(ResourceSelectorActivity.EXTRA_RESULT, result)));
        Intent cropper = Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(VEImageCropperActivity.class.getName(), cropper.getComponent().getClassName());

        // The test writes the 24×24 PNG the cropper would produce into tmpCropFile, then delivers
        // the crop result with no intent data, so the component takes the cropped image from that
        // file.
        ImageIO.write(new BufferedImage(24, 24, BufferedImage.TYPE_INT_ARGB), "png", component.tmpCropFile);
        assertTrue(component.onActivityResult(component.getSubId(), Activity.RESULT_OK, null));
        ShadowLooper.idleMainLooper();

        assertTrue(component.validate(false));
        File target = new File(folder.getRoot(), "img/face.png");
        // The target's "img" subdirectory under the root now exists and holds the written picture.
        assertTrue(target.isFile());
        assertEquals(1, listener.modified.size());
        assertEquals(target.getPath(), listener.modified.get(0).getItems().get(0).getResPath());
    }

    @Test
    public void aTapOnAnEmptyCellPicksAPhotoAndATapOnAFilledCellClearsIt() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        InputImageCellComponent cell = new InputImageCellComponent(activity, new FrameLayout(activity));
        cell.setResourcePath(folder.getRoot().getPath());
        cell.setMediaPicker(VeServices.getInstance().getMediaPicker());
        cell.attachFragment(host(activity));
        cell.setInputBean(bean("cell.png"));
        View image = cell.getComponentView().findViewById(R.id.image_view);

        // The clock is moved a second ahead before each click, which keeps the clicks apart in
        // time.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        image.performClick();
        Intent picker = Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ResourceSelectorActivity.class.getName(), picker.getComponent().getClassName());

        // imageUri is set directly, marking the cell as filled without going through the picker.
        cell.imageUri = Uri.fromFile(png("cell_in.png", 10, 10));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        image.performClick();
        assertNull(cell.getImageUri());
        // Tapping a filled cell clears its image and starts no activity.
        assertNull(Shadows.shadowOf(activity).getNextStartedActivityForResult());
        assertFalse(cell.validate(false));
    }

    @Test
    public void theImageHandlerStopsWithAnErrorOnAMissingFaceAnUnreadableMaskOrPicture() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        File picture = png("in.png", 20, 20);

        InputBean face = bean("face.png");
        face.needFace = true;
        // needFace is set and face.png exists but is empty.
        new File(folder.getRoot(), "face.png").createNewFile();
        Listener faceListener = run(activity, face, Uri.fromFile(picture));
        assertEquals(activity.getString(R.string.video_editor_video_face_image_invalid), faceListener.errors.get(0).getUiTips());
        // The face error comes with a retry listener.
        assertNotNull(faceListener.retries.get(0));

        InputBean masked = bean("masked.png");
        // The mask file is never created.
        masked.mask = "missing_mask.png";
        Listener maskListener = run(activity, masked, Uri.fromFile(picture));
        assertEquals(activity.getString(R.string.video_editor_mask_image_invalid), maskListener.errors.get(0).getUiTips());
        assertTrue(maskListener.modified.isEmpty());

        // gone.png is never written, so the picture itself cannot be read.
        Listener copyListener = run(activity, bean("copy.png"), Uri.fromFile(new File(folder.getRoot(), "gone.png")));
        assertEquals(activity.getString(R.string.video_editor_copy_image_failed), copyListener.errors.get(0).getUiTips());
        // The copy error comes with no retry listener.
        assertNull(copyListener.retries.get(0));
    }

    @Test
    public void theServerImageStepReportsAFailedUploadOrAFailedMakeWithTheServersMessage() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        File picture = png("in.png", 20, 20);
        InputBean bean = bean("out.png");
        bean.serverStyle = "anime";
        bean.serverPath = "server.png";
        FakeServer server = new FakeServer();
        VeServices.getInstance().serverImage = server;

        // The upload returns a string that is not a URL, which ends in an error tip starting
        // "Upload image failed".
        server.uploadedUrl = "not a url";
        Listener upload = run(activity, bean, Uri.fromFile(picture));
        assertTrue(upload.errors.get(0).getUiTips().startsWith("Upload image failed"));

        server.uploadedUrl = "https://example.invalid/in.png";
        // The upload now succeeds, and the state query returns code 5.
        server.code = 5;
        Listener make = run(activity, bean, Uri.fromFile(picture));
        // The fake recorded the style, which comes from bean.serverStyle.
        assertEquals("anime", server.style);
        // The tip joins a fixed text with getMsgByCode's "busy" and the code: "Get image from
        // server failed.busy(5)".
        assertEquals("Get image from server failed.busy(5)", make.errors.get(0).getUiTips());
        assertTrue(make.modified.isEmpty());
    }

    /** Runs the image input's chain (image, then server image) on a component holding uri. */
    private Listener run(FragmentActivity activity, InputBean bean, Uri uri) {
        InputImageComponent component = new InputImageComponent(activity, new FrameLayout(activity));
        component.setResourcePath(folder.getRoot().getPath());
        component.attachFragment(host(activity));
        component.setInputBean(bean);
        // Setting imageUri directly stands for a picked picture, so no picker or cropper is
        // involved.
        component.imageUri = uri;
        InputImageHandler handler = new InputImageHandler(activity, folder.getRoot().getPath());
        handler.setNext(new InputServerImageHandler(activity, folder.getRoot().getPath()));
        Listener listener = new Listener();
        // The chain runs with a fresh ModificationCollector, and idling the looper lets posted
        // callbacks reach the listener before the result is returned.
        handler.handle(component, listener, new ModificationCollector());
        ShadowLooper.idleMainLooper();
        return listener;
    }

    private static InputBean bean(String path) {
        InputBean bean = new InputBean();
        bean.path = path;
        bean.width = 20;
        bean.height = 20;
        return bean;
    }

    private File png(String name, int width, int height) throws Exception {
        File file = new File(folder.getRoot(), name);
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB), "png", file);
        return file;
    }

    private static Fragment host(FragmentActivity activity) {
        Fragment fragment = new Fragment();
        activity.getSupportFragmentManager().beginTransaction().add(fragment, null).commitNow();
        return fragment;
    }

    /**
     * Each return value is set by the test: uploadImage returns uploadedUrl, the state query
     * carries code, and makeImageByServer records the style it was given.
     */
    private static final class FakeServer implements ServerImageService {
        String uploadedUrl;
        String style;
        int code;

        @Override
        public String uploadImage(File file) {
            return uploadedUrl;
        }

        @Override
        public String makeImageByServer(String imageUrl, String style) {
            this.style = style;
            return "token";
        }

        @Override
        public ServerImageState queryServerImageState(String token) {
            ServerImageState state = new ServerImageState();
            state.code = code;
            return state;
        }

        @Override
        public String getMsgByCode(int code) {
            return "busy";
        }
    }

    private static final class Listener implements HandlerListener {
        final List<ModificationCollector> modified = new ArrayList<>();
        final List<VideoEditException> errors = new ArrayList<>();
        /**
         * Each error is stored with its retry listener at the same index, which may be null.
         */
        final List<RetryListener> retries = new ArrayList<>();

        @Override
        public boolean isCanceled() {
            return false;
        }

        @Override
        public void onError(BaseInputComponent<?> component, VideoEditException error, RetryListener retryListener) {
            errors.add(error);
            retries.add(retryListener);
        }

        @Override
        public void onComplete() {
        }

        @Override
        public void onProgress(int progress) {
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onModified(BaseInputComponent<?> component, InputComponentHandler<?> handler, ModificationCollector collector) {
            modified.add(collector);
        }
    }
}
