/*
 * Checks ItemTouchCallback on a RecyclerView item: the movement flags allow dragging left and
 * right with no swipe. Each onMove is expected to reach ItemDragListener.onItemMoved with the
 * holder positions.
 */
package com.ai.material.videoeditor3.widget;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ItemTouchCallbackTest {

    @Test
    public void itemsDragOnlySidewaysAndEachMoveReachesTheListener() {
        List<String> moves = new ArrayList<>();
        ItemTouchCallback callback = new ItemTouchCallback(new ItemTouchCallback.ItemDragListener() {
            @Override
            public void onItemMoved(int fromPosition, int toPosition) {
                moves.add(fromPosition + ">" + toPosition);
            }

            @Override
            public void onItemCleared(int pos, View view) {
            }

            @Override
            public void onItemSelected(RecyclerView.ViewHolder view) {
            }
        });
        // The list has a layout manager but no adapter, and the holder is never bound.
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        // Because the holder is unbound, its adapter position is RecyclerView.NO_POSITION (-1).
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(new FrameLayout(RuntimeEnvironment.getApplication())) {
        };

        // Drag flags are LEFT|RIGHT and swipe flags are 0, so only sideways dragging is allowed.
        assertEquals(ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0),
                callback.getMovementFlags(list, holder));
        // Moving the holder onto itself passes its -1 position as both source and target, which
        // produces "-1>-1".
        callback.onMove(list, holder, holder);
        assertEquals("[-1>-1]", moves.toString());
    }
}
