package com.template.edit.resourceselector;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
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

import androidx.recyclerview.widget.RecyclerView;

import com.ai.fly.settings.FeedbackActivity;
import com.bi.baseapi.service.image.IImageService;
import com.template.edit.R;
import com.template.edit.resourceselector.loader.LocalResource;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Map;

import shared.media.picker.resource.selector.ResourceSelector;
import tv.athena.core.axis.AxisCenter;

@RunWith(RobolectricTestRunner.class)
public class ResourceSelectorActivityTest {

    private static final byte[] PICTURE = {1, 2, 3, 4};

    /** The media store of the test: one picture of the camera folder. */
    public static class TestMediaProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.toString().contains("/images/")) {
                cursor.addRow(new Object[]{7L, "/sdcard/DCIM/Camera/own.png", 1000L, (long) PICTURE.length, "image/png", "Camera"});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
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

    @SuppressWarnings("unchecked")
    private static Map<Class<?>, Object> axis() throws Exception {
        Field center = AxisCenter.class.getDeclaredField("mCenter");
        center.setAccessible(true);
        return (Map<Class<?>, Object>) center.get(null);
    }

    @After
    public void tearDown() throws Exception {
        axis().remove(IImageService.class);
    }

    @Test
    public void feedbackPicksAPictureOfTheMediaStoreThroughTheSelector() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(TestMediaProvider.class, MediaStore.AUTHORITY);
        shadowOf(app.getContentResolver()).registerInputStream(
                Uri.parse("content://media/external/images/media/7"), new ByteArrayInputStream(PICTURE));
        // the thumbnails' image service (its binder is not built yet) shows nothing here
        axis().put(IImageService.class, Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{IImageService.class}, (proxy, method, args) -> null));

        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class,
                new Intent(app, FeedbackActivity.class).putExtra("from", 1)).setup().get();
        feedback.openImagePicker();
        Intent opened = shadowOf(feedback).getNextStartedActivity();
        assertEquals(ResourceSelectorActivity.class.getName(), opened.getComponent().getClassName());

        ResourceSelectorActivity selector = Robolectric.buildActivity(ResourceSelectorActivity.class, opened).setup().get();
        RecyclerView grid = selector.findViewById(R.id.res_recycler_iew);
        for (int i = 0; i < 300 && (grid.getAdapter() == null || grid.getAdapter().getItemCount() < 2); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // the camera tile, then the picture
        assertEquals(2, grid.getAdapter().getItemCount());
        grid.measure(1080, 1920);
        grid.layout(0, 0, 1080, 1920);
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();

        assertTrue(selector.isFinishing());
        ShadowActivity shadow = shadowOf(selector);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        ArrayList<LocalResource> picked = ResourceSelector.getResult(shadow.getResultCode(), shadow.getResultIntent());
        assertEquals(1, picked.size());
        assertArrayEquals(PICTURE, Files.readAllBytes(new File(picked.get(0).path).toPath()));
    }

    @Test
    public void selectorWithoutConfigCloses() {
        Activity selector = Robolectric.buildActivity(ResourceSelectorActivity.class).setup().get();
        assertTrue(selector.isFinishing());
    }
}
