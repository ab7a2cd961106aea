/*
 * ItemTouchHelper callback for long-press horizontal dragging of RecyclerView items, with swiping
 * off. ItemDragAdapter decides whether an item may be dragged or moved, and hears about selection,
 * each move and clearing. mSelectedHolders records the holders whose drag the adapter accepted, so
 * onItemClear is called only for them. A picked-up item grows to 1.2 times its size and shrinks
 * back when released, each over 100 ms.
 */
package com.template.edit.videoeditor.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;

import java.util.HashSet;
import java.util.Set;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import lib.core.editor.widget.drag.ItemDragAdapter;

/**
 *  拖拽或滑动效果
 */
public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {

    public static final float ALPHA_FULL = 1.0f;

    private final ItemDragAdapter mAdapter;

    /**
     * Holders whose drag the adapter accepted and not yet cleared.
     */
    private final Set<RecyclerView.ViewHolder> mSelectedHolders = new HashSet<>();

    /**
     * 暂不支持
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

    }

    public SimpleItemTouchHelperCallback(ItemDragAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Drag only left or right, as in a horizontal list; swipe flags are 0.
        final int dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        final int swipeFlags = 0;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // The adapter may refuse a target; returning false leaves both items in place.
        if(!mAdapter.canMove(source.getAdapterPosition(), target.getAdapterPosition())) {
            return false;
        }
        // Notify the adapter of the move
        mAdapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // ItemTouchHelper passes a null holder with the idle state, so the holder is used only
        // when a drag or swipe starts.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (!mAdapter.canDrag(viewHolder.getAdapterPosition(), viewHolder.itemView)) {
                // A refused item returns before super and the enlarge animation, and is not
                // recorded.
                return;
            }
            mAdapter.onItemSelected(viewHolder.getAdapterPosition(), viewHolder.itemView);
            mSelectedHolders.add(viewHolder);
            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(viewHolder.itemView, "scaleX", 1.0F, 1.2F);
            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(viewHolder.itemView, "scaleY", 1.0F, 1.2F);
            AnimatorSet mAnimatorSet = new AnimatorSet();
            mAnimatorSet.setDuration(100);
            mAnimatorSet.playTogether( scaleXAnimator, scaleYAnimator);
            mAnimatorSet.start();
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);

        // Restore opacity and animate the scale back from its current value to 1.0.
        viewHolder.itemView.setAlpha(ALPHA_FULL);

        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(viewHolder.itemView, "scaleX", 1.0F);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(viewHolder.itemView, "scaleY", 1.0F);
        AnimatorSet mAnimatorSet = new AnimatorSet();
        mAnimatorSet.setDuration(100);
        mAnimatorSet.playTogether( scaleXAnimator, scaleYAnimator);
        mAnimatorSet.start();

        // remove returns true only for recorded holders, so refused items never reach onItemClear.
        if (mSelectedHolders.remove(viewHolder)) {
            mAdapter.onItemClear(viewHolder.getAdapterPosition(), viewHolder.itemView);
        }
    }
}
