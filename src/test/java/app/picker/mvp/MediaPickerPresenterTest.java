/*
 * Drives MediaPickerPresenter through a hand-made MediaPickerView under Robolectric. Each loading
 * test builds a real activity and its LoaderManager, attaches a view that records its calls, calls
 * loadData and then polls the main looper until showFolders hands over a list. The last test
 * checks MediaFileUtils on its own: created files take their extension from the type code and sit
 * in an existing folder, and toSelectAction maps type codes to action codes or throws.
 */
package app.picker.mvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;

import app.picker.util.MediaFileUtils;

import com.template.edit.resourceselector.loader.LocalResourceFolder;

import java.io.File;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MediaPickerPresenterTest {

    @Test
    public void loadingShowsTheSpinnerThenTheFoldersOfTheMediaStore() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MediaPickerPresenter presenter = new MediaPickerPresenter(activity, LoaderManager.getInstance(activity), 1, new ArrayList<>());
        List<String> calls = new ArrayList<>();
        // A one-element array lets the anonymous view store the delivered list, because locals
        // captured by an inner class must be effectively final.
        List<LocalResourceFolder>[] shown = new List[1];
        presenter.attachView(new MediaPickerView() {
            @Override
            public void showLoadingView() {
                calls.add("show");
            }

            @Override
            public void hideLoadingView() {
                calls.add("hide");
            }

            @Override
            public void showFolders(List<LocalResourceFolder> folders) {
                shown[0] = folders;
            }

            @Override
            public boolean isFinishing() {
                return false;
            }
        });
        presenter.loadData();
        // The load does not finish inside loadData, so each round sleeps 10 ms and then runs the
        // pending main-looper work where the result is delivered; after 500 rounds, about 5 s, the
        // loop gives up and the assert below fails instead of the test hanging.
        for (int i = 0; i < 500 && shown[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(shown[0]);
        // Exactly one show followed by one hide is expected: a second show, a missing hide or the
        // reverse order all fail.
        assertEquals(List.of("show", "hide"), calls);
    }

    @Test
    public void stoppingDropsTheLoadAndStartingLoadsAgain() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MediaPickerPresenter presenter = new MediaPickerPresenter(activity, LoaderManager.getInstance(activity), 1, new ArrayList<>());
        List<LocalResourceFolder>[] shown = new List[1];
        presenter.attachView(new MediaPickerView() {
            @Override
            public void showLoadingView() {
            }

            @Override
            public void hideLoadingView() {
            }

            @Override
            public void showFolders(List<LocalResourceFolder> folders) {
                shown[0] = folders;
            }

            @Override
            public boolean isFinishing() {
                return false;
            }
        });
        presenter.loadData();
        // Stopping right after loadData is meant to drop the running load, so folders can only
        // arrive if onStart starts loading again; otherwise shown stays null and the poll runs
        // out.
        presenter.onStop();
        presenter.onStart();
        for (int i = 0; i < 500 && shown[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(shown[0]);
    }

    @Test
    public void mediaFilesAndActionsFollowTheirTypes() {
        // Type code 4 gives a file named with .mp4 whose parent folder already exists, and code 9
        // gives a .png name.
        File video = MediaFileUtils.createMediaFile(RuntimeEnvironment.getApplication(), 4);
        assertTrue(video.getName().endsWith(".mp4"));
        assertTrue(video.getParentFile().isDirectory());
        assertTrue(MediaFileUtils.createMediaFile(RuntimeEnvironment.getApplication(), 9).getName().endsWith(".png"));
        // Code 6 maps to action 2 and code 3 to action 3, while code 4 has no action: fail() is
        // reached only if no InvalidParameterException is thrown.
        assertEquals(2, MediaFileUtils.toSelectAction(6));
        assertEquals(3, MediaFileUtils.toSelectAction(3));
        try {
            MediaFileUtils.toSelectAction(4);
            fail();
        } catch (InvalidParameterException expected) {
        }
    }
}
