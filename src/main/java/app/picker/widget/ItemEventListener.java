/*
 * Callback contract for item touches, clicks, long clicks, selection changes and visible range
 * changes, keyed by position.
 */
package app.picker.widget;

import android.view.View;

public interface ItemEventListener {

    void onRangeChanged(int start, int end);

    boolean onItemTouch(int position, View view);

    void onItemClick(int position, View view);

    void onItemLongClick(int position, View view);

    boolean onSelectionChanged(int selectMode, int position);

}
