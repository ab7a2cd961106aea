/*
 * Checks the share result page for a picture made on the device. The picture is added to the media
 * store as a PNG under a result_image folder, and a share tap then starts an intent for a given
 * package with the picture attached. Below Android 10 the save waits for a storage grant and
 * happens on a later share tap. HostActivity builds a screen with a tips line and a container, and
 * showMadePicture writes a small PNG to the cache and puts the result fragment for its path into
 * that container. Setup clears the file provider's static root cache and the share tap state kept
 * by ShareServiceImplTest, so tests don't affect each other.
 */
package com.template.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.template.edit.videoeditor.service.share.ShareServiceImplTest;
import com.template.util.share.ShareIntent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MaterialEditNormalResultFragmentTest {

    /** The file provider keeps its roots, an earlier test's folders, in a static that outlives it. */
    @Before
    public void setUp() throws ReflectiveOperationException {
        // Clearing the map makes the provider read its roots again, this time for this test's
        // directories.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // Resets the tap state kept by ShareServiceImplTest so that a share tap here starts fresh.
        ShareServiceImplTest.forgetTheLastTap();
    }

    @Test
    public void aMadePictureIsShownAndHandedToTheGallery() throws IOException {
        ActivityController<HostActivity> controller = Robolectric.buildActivity(HostActivity.class).setup();
        HostActivity activity = controller.get();
        MaterialEditNormalResultFragment fragment = showMadePicture(activity);

        // Exactly one media store insert must be made for the picture.
        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(activity.getContentResolver()).getInsertStatements();
        assertEquals(1, inserts.size());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, inserts.get(0).getUri());
        ContentValues values = inserts.get(0).getContentValues();
        assertEquals("made.png", values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        assertEquals("image/png", values.getAsString(MediaStore.MediaColumns.MIME_TYPE));
        // Only the last folder of RELATIVE_PATH is checked; the part before it depends on the
        // storage layout.
        assertTrue(values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH).endsWith("/result_image"));

        // Handed to the gallery, the picture can be shared at once.
        View whatsapp = new View(activity);
        // btnShareClick chooses its target from the view's id, so a bare view carrying the share
        // id stands for the button.
        whatsapp.setId(R.id.share_whatsapp);
        fragment.btnShareClick(whatsapp);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.whatsapp", share.getPackage());
        // The attachment travels in EXTRA_STREAM.
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
        // Takes the activity through its teardown so the fragment's lifecycle ends inside the
        // test.
        controller.pause().stop().destroy();
    }

    /** Writes a made picture to the cache and shows the result page for its local path. */
    private static MaterialEditNormalResultFragment showMadePicture(HostActivity activity) throws IOException {
        File picture = new File(activity.getCacheDir(), "made.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 4 by 4 bitmap is enough for a valid PNG file; PNG is lossless, so the quality
            // value of 100 has no effect.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShareIntent shareIntent = new ShareIntent.ShareIntentBuilder().setUrl(picture.getAbsolutePath()).build();
        MaterialEditNormalResultFragment fragment = MaterialEditNormalResultFragment.newInstance(shareIntent);
        activity.getSupportFragmentManager().beginTransaction()
                .replace(HostActivity.CONTAINER_ID, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    /** Below Android 10 a local picture waits for the storage grant; the first share after it saves the picture. */
    @Test
    public void aLocalPictureIsSavedForSharingOnceStorageIsGrantedLater() throws IOException {
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is set to Android 9 by reflection and restored in the finally block, so later
        // tests see the real level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // DCIM lies in the shared storage, as on a device
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        try {
            ActivityController<HostActivity> controller = Robolectric.buildActivity(HostActivity.class).setup();
            HostActivity activity = controller.get();
            MaterialEditNormalResultFragment fragment = showMadePicture(activity);
            // The grant comes only after the page is shown, so the page's storage request at start
            // went unanswered.
            shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // the storage requests went to the permission screen
            shadowOf(activity).clearNextStartedActivities();

            View whatsapp = new View(activity);
            whatsapp.setId(R.id.share_whatsapp);
            fragment.btnShareClick(whatsapp);
            // The clock moves on two seconds between the taps, so the second tap falls outside any
            // short interval in which repeated taps could be ignored; the share intent is read
            // after both taps.
            ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
            fragment.btnShareClick(whatsapp);
            Intent share = shadowOf(activity).getNextStartedActivity();
            assertNotNull(share);
            assertEquals("com.whatsapp", share.getPackage());
            controller.pause().stop().destroy();
        } finally {
            // Runs even when an assert fails, so a changed SDK level never leaks into other tests.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    /**
     * The share result screen: the tip line above the result page.
     */
    public static class HostActivity extends FragmentActivity {
        /**
         * Id given to the container that the fragment is put into.
         */
        static final int CONTAINER_ID = 0x7f0affff;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
            LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            TextView tips = new TextView(this);
            // Gives the tips line the id that the result screen uses for it.
            tips.setId(R.id.share_tips_tv);
            root.addView(tips);
            FrameLayout container = new FrameLayout(this);
            container.setId(CONTAINER_ID);
            root.addView(container);
            setContentView(root);
        }
    }
}
