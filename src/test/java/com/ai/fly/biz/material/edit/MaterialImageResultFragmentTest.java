/*
 * Shows MaterialImageResultFragment in a FragmentActivity for a small PNG written to the cache,
 * and checks where the picture is saved. Once the media read permissions are granted, it lands in
 * the MediaStore images table under its file name. On legacy external storage, when the result
 * folder cannot be made, it is copied into DCIM/Camera. It also checks that a WhatsApp share shows
 * the not-installed toast. Both tests go through showResultPicture, which writes the picture,
 * attaches the fragment and idles the main looper.
 */
package com.ai.fly.biz.material.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.fragment.app.FragmentActivity;

import com.ai.fly.R;
import com.bi.basesdk.pojo.MaterialItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class MaterialImageResultFragmentTest {

    /** The image result page saves the picture once storage is granted; a share to a missing app only says so. */
    @Test
    public void savesTheResultAndRefusesSharesToMissingApps() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The three media read permissions are granted before the page is shown.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO);
        File image = new File(activity.getCacheDir(), "result.png");
        MaterialImageResultFragment fragment = showResultPicture(activity, image);
        assertTrue(fragment.getSaved());
        // Exactly one MediaStore image row named result.png shows the picture was saved once.
        try (Cursor rows = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null, MediaStore.MediaColumns.DISPLAY_NAME + "=?", new String[]{"result.png"}, null)) {
            assertEquals(1, rows.getCount());
        }

        // No WhatsApp package is installed in the Robolectric environment, so the call shows the
        // not-installed toast.
        assertTrue(fragment.checkWhatsAppInstalled());
        assertEquals(activity.getString(R.string.str_whatsapp_is_not_installed), ShadowToast.getTextOfLatestToast());
    }

    /** On legacy storage, a picture that the result folder can't take is copied into the camera folder. */
    @Test
    public void aPictureTheResultFolderRefusesIsCopiedToTheCameraFolder() throws Exception {
        // Set before the activity is built so the fragment sees legacy external storage from the
        // start.
        ShadowEnvironment.setIsExternalStorageLegacy(true);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO);
        // a plain file holds the result folder's name
        assertTrue(new File(activity.getExternalCacheDir(), "result_video").createNewFile());
        File image = new File(activity.getCacheDir(), "result.png");
        showResultPicture(activity, image);

        // A single file in DCIM/Camera with the source's length shows the picture was copied
        // whole.
        File[] copies = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera").listFiles();
        assertNotNull(copies);
        assertEquals(1, copies.length);
        assertEquals(image.length(), copies[0].length());
    }

    /** Writes a made picture to image and shows the image result page for it. */
    private static MaterialImageResultFragment showResultPicture(FragmentActivity activity, File image) throws IOException {
        try (FileOutputStream out = new FileOutputStream(image)) {
            // A 40×20 ARGB bitmap makes a small, valid PNG; PNG is lossless, so the quality value
            // 100 is ignored.
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MaterialImageResultFragment fragment = MaterialImageResultFragment.newInstance(new MaterialItem(), image.getPath());
        // android.R.id.content is the activity's root content view; commitNow attaches the
        // fragment before returning.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Idling runs the work the fragment posted while starting, so callers can check its
        // results right away.
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }
}
