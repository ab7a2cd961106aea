/*
 * Copies a string to the system clipboard as a plain-text clip with no label; an exception while
 * building or setting the clip is logged at debug level instead of thrown.
 */
package app.util3;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import app.klog.api.KLog;

public class ClipboardUtils {

    public static void copyToClipboard(Context context, String text) {

        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        try {
            ClipData clip = ClipData.newPlainText(null, text);
            clipboard.setPrimaryClip(clip);
        } catch (Exception e) {
            KLog.debugWithThrowable("copy", "error", e);
        }
    }
}
