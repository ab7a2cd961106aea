/*
 * Checks FbActionSheetDialog's row layout and click reporting: items are laid out with separator
 * lines between them, the title text is used for the last row, and a tap on an item reports its
 * item position to the listener without closing the dialog.
 */
package com.template.feedback.widget;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FbActionSheetDialogTest {

    @Test
    public void tappedItemReportsItsPositionAndCancelRowComesLast() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        List<Integer> picked = new ArrayList<>();
        // The title given here becomes the text of the last row, which is why it reads "Cancel".
        FbActionSheetDialog.Builder builder = new FbActionSheetDialog.Builder(activity)
                .setItems(new String[] {"Bug", "Idea", "Other"})
                .setTitle("Cancel")
                .setItemClickListener((dialog, position) -> picked.add(position));
        FbActionSheetDialog dialog = builder.create();
        dialog.show();

        // The builder's item container is read directly to inspect the rows that create built.
        LinearLayout rows = builder.itemContainer;
        // Bug, line, Idea, line, Other, then the cancel row
        assertEquals(6, rows.getChildCount());
        assertEquals("Other", ((TextView) rows.getChildAt(4)).getText().toString());
        assertEquals("Cancel", ((TextView) rows.getChildAt(5)).getText().toString());

        // Separators sit between the items, so child 2 is the item at position 1, and the listener
        // gets the item position, not the child index.
        rows.getChildAt(2).performClick();
        assertEquals(Arrays.asList(1), picked);
        // an item tap leaves closing to the listener
        assertTrue(dialog.isShowing());
    }
}
