package app.mediastore;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Gives another app a content URI for one of this app's files, through the app's file provider.
 */
public final class MediaStoreProvider {
    public static Uri toContentUri(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }
}
