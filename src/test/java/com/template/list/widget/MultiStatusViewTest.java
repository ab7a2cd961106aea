/*
 * Checks that MultiStatusView starts on its empty layout and that each setStatus call swaps the
 * visible layout. The layout it leaves is hidden with GONE.
 */
package com.template.list.widget;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MultiStatusViewTest {

    @Test
    public void eachStatusShowsOnlyItsLayout() {
        MultiStatusView view = new MultiStatusView(RuntimeEnvironment.getApplication());
        // A fresh view shows the empty layout before any status is set.
        assertEquals(View.VISIBLE, view.mEmptyLayout.getVisibility());

        view.setStatus(MultiStatusView.STATUS_LOADING);
        assertEquals(View.GONE, view.mEmptyLayout.getVisibility());
        assertEquals(View.VISIBLE, view.mLoadingLayout.getVisibility());

        view.setStatus(MultiStatusView.STATUS_ERROR);
        assertEquals(View.GONE, view.mLoadingLayout.getVisibility());
        assertEquals(View.VISIBLE, view.mErrorLayout.getVisibility());
    }
}
