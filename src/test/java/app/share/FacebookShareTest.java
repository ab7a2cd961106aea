/*
 * Drives three Facebook share paths under Robolectric. Posting a VideoShareEvent on the Sly bus
 * makes the host activity show VideoShareDialog, and its Facebook button toasts that the app is
 * missing. A fake Facebook launcher activity in the shadow package manager makes
 * FacebookShare.shareVideo open that activity. shareFile on a file under the disk cache starts a
 * chooser that wraps an ACTION_SEND aimed at the Facebook package and carrying a file-provider
 * Uri. write() creates the small files these paths need.
 */
package app.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;

import com.template.edit.R;
import com.template.edit.videoeditor.base.mvp.BaseActivity;
import com.template.edit.videoeditor.event.VideoShareEvent;
import com.template.edit.videoeditor.service.share.VideoShareDialog;
import com.template.util.http.DiskCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;

import androidx.core.content.FileProvider;

import com.template.edit.videoeditor.service.share.ShareServiceImplTest;

import tv.athena.core.sly.Sly;

@RunWith(RobolectricTestRunner.class)
public class FacebookShareTest {

    /**
     * The fast-tap guard and the file provider's roots are kept in statics that outlive a test's
     * clock and folders; each test starts and leaves them empty.
     */
    @Before
    @After
    public void forgetTapsAndFileRoots() throws ReflectiveOperationException {
        ShareServiceImplTest.forgetTheLastTap();
        // The static map is reached by reflection through its private name, so if the field is
        // absent getDeclaredField throws and every test in the class fails in setup.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @Test
    public void facebookOnTheShareDialogWithoutFacebookSignedInTellsThatItIsMissing() throws IOException {
        // setup() takes the activity through create, start and resume so it can receive the event
        // and host the dialog.
        ActivityController<HostActivity> controller = Robolectric.buildActivity(HostActivity.class).setup();
        HostActivity activity = controller.get();
        // The file must really exist under the activity's external files folder before its path
        // goes into the event.
        File video = write(new File(activity.getExternalFilesDir(null), "published.mp4"));

        Sly.Companion.postMessage(new VideoShareEvent(video.getAbsolutePath(), 1, 0, 0, "tpl-7", "", 0, 0L, "", 0, false, false));
        // Idling the main looper delivers the event and commits the dialog's fragment transaction
        // before the dialog is looked up by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        VideoShareDialog dialog = (VideoShareDialog) activity.getSupportFragmentManager().findFragmentByTag(VideoShareDialog.TAG);
        assertNotNull(dialog);
        // The click goes through the dialog's own listener on the share_facebook view.
        dialog.requireView().findViewById(R.id.share_facebook).performClick();

        // The dialog can't show without the sign-in; with no Facebook app the user is told so.
        assertEquals(activity.getString(com.template.util.R.string.facebook_not_install), ShadowToast.getTextOfLatestToast());
        controller.pause().stop().destroy();
    }

    @Test
    public void withFacebookInstalledTheFacebookAppOpens() throws IOException {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.facebook.katana");
        ComponentName main = new ComponentName("com.facebook.katana", "com.facebook.katana.LoginActivity");
        // Registering a launcher activity for com.facebook.katana makes the package manager report
        // Facebook as installed, so shareVideo takes the branch that opens the app.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(main,
                new IntentFilter(Intent.ACTION_MAIN) {{ addCategory(Intent.CATEGORY_LAUNCHER); }});
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File video = write(new File(activity.getExternalFilesDir(null), "clip.mp4"));

        new FacebookShare(activity).shareVideo(video.getAbsolutePath(), "fun", null);

        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The started component must be exactly the registered LoginActivity.
        assertEquals(main, opened.getComponent());
    }

    @Test
    public void aFileInTheCacheGoesStraightToFacebooksShareScreen() throws IOException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The file is placed in the temp folder under DiskCache's root, which is the case where
        // shareFile builds a Facebook share intent.
        File video = write(new File(DiskCache.getRootPath(), "temp/cached.mp4"));

        new FacebookShare(activity).shareFile(video.getAbsolutePath());

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The outer intent is a chooser, and the real share intent travels inside it as
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.facebook.katana", share.getComponent().getPackageName());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is a content Uri under the app's file-provider authority, not a file path,
        // and its path still ends with the file's name.
        assertEquals("com.ai.fly.fileprovider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("cached.mp4"));
    }

    /**
     * Creates any missing parent folders, then writes four bytes so the file exists and is not
     * empty.
     */
    private static File write(File file) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{0, 0, 0, 24});
        }
        return file;
    }

    /**
     * Minimal BaseActivity host for the share dialog; it uses a platform list-item layout as its
     * content.
     */
    public static class HostActivity extends BaseActivity {
        @Override
        public int getLayoutId() {
            return android.R.layout.simple_list_item_1;
        }
    }
}
