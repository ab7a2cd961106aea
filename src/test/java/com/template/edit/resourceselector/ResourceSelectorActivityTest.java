/*
 * Runs the resource selector from start to finish with a test media provider holding two
 * camera-folder pictures, ids 7 and 8, a do-nothing image service put into AxisCenter's map, and
 * granted storage permissions. openSelector starts the selector from a host, builds it from the
 * started intent and waits for a grid with the camera tile plus the two pictures. The tests cover
 * a feedback pick copied into its own file, multi-select minimum and maximum, the crop screen for
 * a masked slot, the camera tile's record flow, and closing when there is no config. The image
 * service is removed after each test.
 */
package com.template.edit.resourceselector;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ai.fly.settings.FeedbackActivity;
import com.bi.baseapi.service.image.IImageService;
import com.template.edit.R;
import com.template.edit.resourceselector.loader.LocalResource;
import com.template.edit.resourceselector.resource.ResourceConfig;
import com.template.edit.videoeditor.cropper.VEMaskBgImageCropperActivity;
import com.template.edit.videoeditor.media.IMediaPicker;
import com.yy.bi.videoeditor.pojo.InputBean;
import com.yy.bi.videoeditor.record.EffectRecordActivity;
import com.yy.bi.videoeditor.record.EffectRecordData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import javax.imageio.ImageIO;

import com.template.edit.videoeditor.service.share.ShareServiceImplTest;
import shared.media.picker.resource.selector.ResourceSelector;
import tv.athena.core.axis.AxisCenter;

@RunWith(RobolectricTestRunner.class)
public class ResourceSelectorActivityTest {

    /**
     * Content served for the pictures; a picked copy must hold exactly these bytes.
     */
    private static final byte[] PICTURE = {1, 2, 3, 4};

    /** The media store of the test: one picture of the camera folder. */
    public static class TestMediaProvider extends ContentProvider {
        /**
         * Always succeeds: the provider has no state to set up.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * The rows are positional, so they only fit a query for six columns in the order id, file
         * path, time, size, MIME type and folder name; MatrixCursor rejects a row whose length
         * differs from the projection.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // Only image URIs get rows; any other query, for example one for videos, returns an
            // empty cursor with the requested columns.
            if (uri.toString().contains("/images/")) {
                cursor.addRow(new Object[]{7L, "/sdcard/DCIM/Camera/own.png", 1000L, (long) PICTURE.length, "image/png", "Camera"});
                cursor.addRow(new Object[]{8L, "/sdcard/DCIM/Camera/two.png", 900L, (long) PICTURE.length, "image/png", "Camera"});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // The provider is read-only: type lookup, insert, delete and update do nothing.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Reads AxisCenter's static mCenter map by reflection, so tests can put services into it and
     * take them out directly.
     */
    @SuppressWarnings("unchecked")
    private static Map<Class<?>, Object> axis() throws Exception {
        Field center = AxisCenter.class.getDeclaredField("mCenter");
        center.setAccessible(true);
        return (Map<Class<?>, Object>) center.get(null);
    }

    @Before
    public void forgetEarlierTaps() throws Exception {
        // Runs before each test so a tap left over from another test class does not carry over.
        ShareServiceImplTest.forgetTheLastTap();
    }

    @After
    public void tearDown() throws Exception {
        // Removes the do-nothing image service so later tests do not get it.
        axis().remove(IImageService.class);
    }

    /** Opens the selector from the given start, with the test's media store, and waits for its grid. */
    private RecyclerView openSelector(Activity host, Runnable start) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Storage permissions are granted so the selector goes on to load media instead of asking
        // for them.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registers the test provider under the media store authority, so MediaStore queries reach
        // it.
        Robolectric.setupContentProvider(TestMediaProvider.class, MediaStore.AUTHORITY);
        // the thumbnails' image service (its binder is not built yet) shows nothing here
        axis().put(IImageService.class, Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{IImageService.class}, (proxy, method, args) -> null));
        start.run();
        // The start action only records the intent on the host; the selector is then built from
        // that intent.
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(ResourceSelectorActivity.class.getName(), opened.getComponent().getClassName());
        selector = Robolectric.buildActivity(ResourceSelectorActivity.class, opened).setup().get();
        RecyclerView grid = selector.findViewById(R.id.res_recycler_iew);
        // Loading is not done on this thread, so this waits up to 1500 × 10 ms = 15 s, idling the
        // main looper each round.
        for (int i = 0; i < 1500 && (grid.getAdapter() == null || grid.getAdapter().getItemCount() < 3); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // the camera tile, then the pictures
        assertEquals(3, grid.getAdapter().getItemCount());
        // Measure and layout create the view holders; without them
        // findViewHolderForAdapterPosition returns null and tap fails.
        grid.measure(1080, 1920);
        grid.layout(0, 0, 1080, 1920);
        return grid;
    }

    /**
     * The selector built by the last openSelector; awaitFinish and the tests read it.
     */
    private ResourceSelectorActivity selector;

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static void tap(RecyclerView grid, int position) {
        // Position 0 is the camera tile and positions 1 and on are the pictures, in provider row
        // order.
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Waits while the picks are given files of their own. */
    private void awaitFinish() throws InterruptedException {
        // Waits up to 15 s while the picks are copied, idling the main looper so the finish can be
        // posted.
        for (int i = 0; i < 1500 && !selector.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(selector.isFinishing());
    }

    @Test
    public void feedbackPicksAPictureOfTheMediaStoreThroughTheSelector() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Picture 7 is the first provider row, so it sits at position 1; its stream is what gets
        // copied.
        shadowOf(app.getContentResolver()).registerInputStream(
                Uri.parse("content://media/external/images/media/7"), new ByteArrayInputStream(PICTURE));
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class,
                new Intent(app, FeedbackActivity.class).putExtra("from", 1)).setup().get();
        tap(openSelector(feedback, feedback::openImagePicker), 1);

        awaitFinish();
        ShadowActivity shadow = shadowOf(selector);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        ArrayList<LocalResource> picked = ResourceSelector.getResult(shadow.getResultCode(), shadow.getResultIntent());
        assertEquals(1, picked.size());
        assertArrayEquals(PICTURE, Files.readAllBytes(new File(picked.get(0).path).toPath()));
        // A cancelled result with no intent gives null rather than an empty list.
        assertNull(ResourceSelector.getResult(Activity.RESULT_CANCELED, null));
    }

    @Test
    public void multiSelectWantsItsMinimumAndStopsAtItsMaximum() throws Exception {
        // Images only, four columns, exactly two picks, multi-select on.
        ResourceConfig.ConfigParams params = new ResourceConfig.ConfigParams();
        params.type = 1;
        params.spanCount = 4;
        params.minNumber = 2;
        params.maxNumber = 2;
        params.multiSelect = true;
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView grid = openSelector(host, () -> ResourceSelectorActivity.startForResult(host, params.build(), 5));
        View confirm = selector.findViewById(R.id.confirm_tv);

        tap(grid, 1);
        confirm.performClick();
        // One pick is below the minimum of 2, so confirm shows a toast and the selector stays
        // open.
        assertEquals("Pick 2-2 photos", ShadowToast.getTextOfLatestToast());
        assertFalse(selector.isFinishing());

        tap(grid, 2);
        // Two picks reach the maximum, and the album mask becomes visible.
        assertEquals(View.VISIBLE, selector.findViewById(R.id.album_mask).getVisibility());
        tap(grid, 1);
        // At the maximum, another tap on a picture only shows the limit toast, and the picks stay
        // at two.
        assertEquals("You can pick up to 2 items", ShadowToast.getTextOfLatestToast());

        // a gallery entry that can't be read keeps the selector open
        confirm.performClick();
        // A fixed 500 ms of looper idling; without readable streams the selector must still not be
        // finishing.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(selector.isFinishing());

        // Each registered stream can be read only once, so both are registered just before the
        // confirm that succeeds.
        shadowOf(app().getContentResolver()).registerInputStream(
                Uri.parse("content://media/external/images/media/7"), new ByteArrayInputStream(PICTURE));
        shadowOf(app().getContentResolver()).registerInputStream(
                Uri.parse("content://media/external/images/media/8"), new ByteArrayInputStream(PICTURE));
        confirm.performClick();
        awaitFinish();
        ArrayList<?> picked = (ArrayList<?>) shadowOf(selector).getResultIntent().getSerializableExtra(ResourceSelectorActivity.EXTRA_RESULT);
        assertEquals(2, picked.size());
    }

    @Test
    public void aTappedSlotIsCroppedOverItsMaskBackgroundWithItsOwnMask() throws Exception {
        // Real 4x3 PNG files, so the option's mask and background paths point at readable images.
        File mask = new File(app().getFilesDir(), "mask.png");
        File background = new File(app().getFilesDir(), "mask_bg.png");
        ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", mask);
        ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", background);
        IMediaPicker.CropOption option = new IMediaPicker.CropOption();
        option.maskFilePath = mask.getPath();
        option.maskBgFilePath = background.getPath();
        ResourceConfig.ConfigParams params = new ResourceConfig.ConfigParams();
        params.type = 1;
        params.spanCount = 4;
        params.minNumber = 1;
        params.maxNumber = 1;
        params.multiSelect = true;
        params.fixedNumber = true;
        // One slot with one crop option, fixed at one pick.
        params.cropOptions = new ArrayList<>(Collections.singletonList(option));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        tap(openSelector(host, () -> ResourceSelectorActivity.startForResult(host, params.build(), 5)), 1);

        // The slot list is laid out by hand so the holder for slot 0 exists.
        RecyclerView slots = selector.findViewById(R.id.choose_gridview);
        slots.measure(1080, 300);
        slots.layout(0, 0, 1080, 300);
        slots.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_container).performClick();
        Intent crop = shadowOf(selector).getNextStartedActivity();
        assertEquals(VEMaskBgImageCropperActivity.class.getName(), crop.getComponent().getClassName());
        // The crop screen gets file URIs made from the option's two paths.
        assertEquals(Uri.fromFile(mask), crop.getParcelableExtra(VEMaskBgImageCropperActivity.EXT_KEY_MASK_URI));
        assertEquals(Uri.fromFile(background), crop.getParcelableExtra(VEMaskBgImageCropperActivity.EXT_KEY_MASKBG_URI));
    }

    @Test
    public void theCameraTileRecordsAPictureThatIsPickedLikeTheOthers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The camera permission lets the tile start the recorder without asking for it.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        File shot = new File(app.getFilesDir(), "shot.png");
        ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", shot);
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class,
                new Intent(app, FeedbackActivity.class).putExtra("from", 1)).setup().get();
        tap(openSelector(feedback, feedback::openImagePicker), 0);

        // The recorder is started for a result, so receiveResult below can answer that request.
        Intent record = shadowOf(selector).getNextStartedActivityForResult().intent;
        assertEquals(EffectRecordActivity.class.getName(), record.getComponent().getClassName());
        // The recorder is asked to write its first camera output to temp.jpg.
        assertEquals("temp.jpg", ((InputBean) record.getSerializableExtra("input_bean")).multiCameraInfo.get(0).outputPath);
        ArrayList<String> videos = new ArrayList<>(Collections.singletonList(shot.getPath()));
        // A fake record result lists the shot's path as the recorded output; the selector finishes
        // at once and returns that path as its pick.
        shadowOf(selector).receiveResult(record, Activity.RESULT_OK, new Intent().putExtra("recode_data",
                new EffectRecordData(0, videos, null, 0, null, -1, null)));

        assertTrue(selector.isFinishing());
        ArrayList<LocalResource> picked = ResourceSelector.getResult(Activity.RESULT_OK, shadowOf(selector).getResultIntent());
        assertEquals(shot.getPath(), picked.get(0).path);
    }

    @Test
    public void selectorWithoutConfigCloses() {
        // Started with no config in its intent, the selector finishes straight away.
        Activity selector = Robolectric.buildActivity(ResourceSelectorActivity.class).setup().get();
        assertTrue(selector.isFinishing());
    }
}
