/*
 * A broadcast receiver that logs the intent's data URI at warn level, then asks its StorageManager
 * to recheck the external storage state.
 */
package app.util3;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.logging.LogFacade;

public class ExternalStorageReceiver extends BroadcastReceiver {

    /**
     * This must be assigned before any broadcast arrives, because onReceive dereferences it
     * without a null check.
     */
    public StorageManager storageManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        LogFacade.logWarn("ExternalStorageReceiver", "Storage: " + intent.getData());
        storageManager.checkExternalStorage();
    }
}
