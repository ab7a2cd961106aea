package lib.base.resource.selector.listener;

import android.util.SparseArray;
import android.view.View;

/**
 * A click on an item of the resource selector's lists.
 */
public interface ItemClickListener {

    /**
     * @param extra the URLs whose thumbnails failed to load, by list position
     */
    void onItemClick(View v, int position, SparseArray<String> extra);
}
