/*
 * Inflates the footer layout that PreviewLoadMoreView names and reads the two text views through
 * the ids it reports.
 */
package com.obdelia.luluchatchannel.widget;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.obdelia.luluchatchannel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreviewLoadMoreViewTest {

    /** The failed and the end states each show the footer text that says so. */
    @Test
    public void failedAndEndStatesShowTheirOwnText() {
        Context context = RuntimeEnvironment.getApplication();
        PreviewLoadMoreView loadMoreView = new PreviewLoadMoreView();
        // Inflated without a parent, since only the text of the views is read and no list or
        // adapter is involved.
        View footer = LayoutInflater.from(context).inflate(loadMoreView.getLayoutId(), null);
        TextView fail = footer.findViewById(loadMoreView.getLoadFailViewId());
        TextView end = footer.findViewById(loadMoreView.getLoadEndViewId());
        assertEquals(context.getString(R.string.ch_load_data_failed), fail.getText().toString());
        assertEquals(context.getString(R.string.ch_load_end), end.getText().toString());
    }
}
