/*
 * Checks BaseFragmentWrapper's loading overlay and visibility flag, using a minimal subclass whose
 * root layout is the loading view layout itself. The fragment is added to the activity's content
 * frame and must be user-visible once attached. A loading view is appended as the content frame's
 * last child, showing the first hint and not replaced by a second call, and afterwards it is
 * hidden as GONE. The flag drops when the fragment is hidden.
 */
package com.template.share.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.template.util.R;
import com.template.util.loadingView.BiuLoadingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BaseFragmentWrapperTest {

    public static class PageFragment extends BaseFragmentWrapper {
        @Override
        public int getRootLayoutId() {
            // Any inflatable layout will do as the root; this one comes from the util module's
            // resources.
            return R.layout.biu_loading_view;
        }
    }

    @Test
    public void theLoadingViewCoversTheScreenWithItsHintOnceAndHides() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PageFragment fragment = new PageFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertTrue(fragment.getOnUserVisible());

        fragment.showLoadingView("Saving");
        // A second call while the overlay is up keeps the first hint, as the check for "Saving"
        // shows.
        fragment.showLoadingView("Again");
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The overlay is found as the content frame's last child, since it is added on top of the
        // fragment's view.
        BiuLoadingView loading = (BiuLoadingView) content.getChildAt(content.getChildCount() - 1);
        assertEquals("Saving", ((TextView) loading.findViewById(R.id.biu_loading_text)).getText().toString());
        assertEquals(View.VISIBLE, loading.getVisibility());

        fragment.hideLoadingView();
        assertEquals(View.GONE, loading.getVisibility());
        // mRootView is the same view the fragment returned as its own.
        assertSame(fragment.mRootView, fragment.getView());

        fragment.onHiddenChanged(true);
        assertFalse(fragment.getOnUserVisible());
    }
}
