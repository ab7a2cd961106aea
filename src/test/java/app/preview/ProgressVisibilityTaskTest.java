/*
 * Checks that ProgressVisibilityTask, given a fragment whose mProgressBar is set directly, hides
 * the bar with GONE when visible is false and shows it when visible is true.
 */
package app.preview;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ProgressBar;

import com.template.share.MaterialPreviewNewFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProgressVisibilityTaskTest {

    @Test
    public void theBarShowsWhenVisibleAndHidesOtherwise() {
        MaterialPreviewNewFragment fragment = new MaterialPreviewNewFragment();
        fragment.mProgressBar = new ProgressBar(RuntimeEnvironment.getApplication());
        ProgressVisibilityTask task = new ProgressVisibilityTask();
        task.fragment = fragment;

        // A new View starts VISIBLE, so running the false case first proves the task changes the
        // bar, and the true case then proves it sets it back.
        task.visible = false;
        task.run();
        assertEquals(View.GONE, fragment.mProgressBar.getVisibility());

        task.visible = true;
        task.run();
        assertEquals(View.VISIBLE, fragment.mProgressBar.getVisibility());
    }
}
