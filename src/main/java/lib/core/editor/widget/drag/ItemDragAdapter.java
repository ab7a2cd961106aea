package lib.core.editor.widget.drag;

import android.view.View;

/**
 * An adapter whose items can be dragged to new positions by an ItemTouchHelper.
 */
public interface ItemDragAdapter {

    boolean canDrag(int position, View itemView);

    boolean canMove(int fromPosition, int toPosition);

    void onItemMove(int fromPosition, int toPosition);

    void onItemSelected(int position, View itemView);

    void onItemClear(int position, View itemView);
}
