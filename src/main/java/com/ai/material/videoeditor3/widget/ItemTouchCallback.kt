/*
 * Lets the user long-press and drag RecyclerView items sideways, with swiping turned off, and
 * reports each step to an ItemDragListener. A picked-up item scales to 1.2 over 100 ms and scales
 * back to 1.0 when released. onMove only reports adapter positions and returns true, so reordering
 * the data and notifying the adapter is left to the listener.
 */
package com.ai.material.videoeditor3.widget

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

class ItemTouchCallback(val listener: ItemDragListener) : ItemTouchHelper.Callback() {


    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        // Drag flags are LEFT or RIGHT and swipe flags are 0, so items can only be dragged
        // horizontally.
        return makeMovementFlags(ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT, 0)
    }

    override fun onMove(recyclerView: RecyclerView, source: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        listener.onItemMoved(source.adapterPosition, target.adapterPosition)
        return true
    }

    override fun isLongPressDragEnabled(): Boolean {
        return true
    }

    override fun isItemViewSwipeEnabled(): Boolean {
        return false
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) = Unit

    /**
     * ItemTouchHelper passes a null holder when a drag ends, and that case only reaches super.
     * Because swiping is disabled, a non-idle state with a holder means a drag has just started.
     */
    override fun onSelectedChanged(holder: RecyclerView.ViewHolder?, actionState: Int) {
        holder?.let{
            if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                // 开始拖动
                val scaleX = ObjectAnimator.ofFloat(holder.itemView, "scaleX", 1.0f, 1.2f)
                val scaleY = ObjectAnimator.ofFloat(holder.itemView, "scaleY", 1.0f, 1.2f)
                val animatorSet = AnimatorSet()
                animatorSet.duration = 100
                animatorSet.playTogether(scaleX, scaleY)
                animatorSet.start()
                listener.onItemSelected(holder)
            }
            super.onSelectedChanged(holder, actionState)
        } ?: run {
            super.onSelectedChanged(holder, actionState)
        }
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        viewHolder.itemView.alpha = 1.0f
        // 结束拖动
        val scaleX = ObjectAnimator.ofFloat(viewHolder.itemView, "scaleX", 1.2f, 1.0f)
        val scaleY = ObjectAnimator.ofFloat(viewHolder.itemView, "scaleY", 1.2f, 1.0f)
        val animatorSet = AnimatorSet()
        animatorSet.duration = 100
        animatorSet.playTogether(scaleX, scaleY)
        animatorSet.start()
        // adapterPosition is RecyclerView.NO_POSITION (-1) when the item is no longer bound to the
        // adapter, so the listener can receive -1 here.
        listener.onItemCleared(viewHolder.adapterPosition,viewHolder.itemView)
    }

    interface ItemDragListener {
        fun onItemMoved(fromPosition: Int, toPosition: Int)
        fun onItemCleared(pos:Int,view:View)
        fun onItemSelected(view:RecyclerView.ViewHolder)
    }

}
