/*
 * Walks AvatarChooseAlbumActivity from its folder list to a picture and out with a result. A fake
 * provider registered under the MediaStore authority answers every query with three pictures in
 * two buckets. Rx io work is redirected to the trampoline so the query runs on the test thread.
 * Each RecyclerView is laid out by hand so its rows exist as children. The test then clicks a
 * folder, opens a picture, cancels the edit view, opens another picture and confirms.
 */
package com.bi.minivideo.main.camera.localvideo.albumchoose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bi.minivideo.main.R;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AvatarChooseAlbumActivityTest {

    /** The device's pictures, newest first, as the media store lists them. */
    public static class PicturesProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Rows are filled by position, path first and bucket name second, so the activity's
            // projection has to ask for two columns in that order.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"/sdcard/DCIM/a.jpg", "Camera"});
            cursor.addRow(new Object[]{"/sdcard/Pictures/b.jpg", "Screenshots"});
            cursor.addRow(new Object[]{"/sdcard/DCIM/c.jpg", "Camera"});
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

    @Before
    public void loadOnTheTestThread() {
        // Trampoline runs each io task at once on the calling thread instead of a background pool,
        // so the pictures load without waiting.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        Robolectric.setupContentProvider(PicturesProvider.class, MediaStore.AUTHORITY);
    }

    @After
    public void resetSchedulers() {
        // reset restores the default schedulers so later tests are not run on the trampoline.
        RxJavaPlugins.reset();
    }

    /**
     * Idles the main looper so pending list updates land, then measures and lays out at 1080 by
     * 1920 so rows are created as clickable children.
     */
    private static RecyclerView laidOut(Activity activity, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(id);
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void pickingAFolderThenAPictureEndsWithAResult() {
        AvatarChooseAlbumActivity activity = Robolectric.buildActivity(AvatarChooseAlbumActivity.class).setup().get();
        RecyclerView folders = laidOut(activity, R.id.all_album_rv);
        TextView title = activity.findViewById(R.id.bucket_name_title);
        // Before any folder is picked, the title reads Albums.
        assertEquals("Albums", title.getText().toString());
        assertEquals(2, folders.getAdapter().getItemCount());
        // a.jpg and c.jpg share the Camera bucket, so two folders appear and the first row shows
        // the name with its count, Camera (2).
        assertEquals("Camera (2)", ((TextView) folders.getChildAt(0)).getText().toString());

        folders.getChildAt(0).performClick();
        RecyclerView pictures = laidOut(activity, R.id.single_album_rv);
        // Clicking the folder switches the title to its name and fills the second list with its
        // two pictures.
        assertEquals("Camera", title.getText().toString());
        assertEquals(2, pictures.getAdapter().getItemCount());

        pictures.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Cancelling the edit view removes it, so its cancel button is no longer found in the
        // activity.
        activity.findViewById(R.id.avatar_edit_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, activity.findViewById(R.id.avatar_edit_cancel));

        // The other picture is opened this time, and confirming finishes the activity with
        // RESULT_OK.
        pictures.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.avatar_edit_confirm).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
