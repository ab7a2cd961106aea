/*
 * Callback invoked with an opened ObjectBox store and a tag string.
 */
package app.database;

import io.objectbox.BoxStore;

public interface OnStoreOpenedListener {

    void onStoreOpened(BoxStore boxStore, String tag);

}
