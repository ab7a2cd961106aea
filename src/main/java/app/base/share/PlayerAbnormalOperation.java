package app.base.share;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.dialog.ShareUtils;

/**
 * Shares a file through the system chooser, under the given title, when no one target app is
 * meant.
 */
public final class PlayerAbnormalOperation {
    /**
     * Returns false when the file is missing or no chooser could start.
     */
    public static boolean shareFile(Context context, String filePath, String title) {
        Uri uri = ShareUtils.getFileUri(context, filePath);
        if (uri == null) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(ShareUtils.getMimeType(filePath));
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, title);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(chooser);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * A music album is a video file, shared like any other.
     */
    public static boolean shareMusicAlbum(Context context, String filePath, String title) {
        return shareFile(context, filePath, title);
    }
}
