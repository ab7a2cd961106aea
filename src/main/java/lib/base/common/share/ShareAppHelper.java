/*
 * Builds an ACTION_SEND intent that setPackage limits to one app. The file is attached as a
 * content uri from the app's "<package>.fileprovider" authority, and any link is added as text.
 * Each public method fixes the package and MIME type and hands off to share. share returns false
 * when the file is missing or when no activity of that package takes the intent.
 */
package lib.base.common.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Sends a saved image or video straight to one social app's share screen.
 */
public final class ShareAppHelper {
    /**
     * Package names passed to setPackage.
     */
    public static final String WHATSAPP = "com.whatsapp";
    public static final String INSTAGRAM = "com.instagram.android";
    public static final String MESSENGER = "com.facebook.orca";
    public static final String TWITTER = "com.twitter.android";
    public static final String TIKTOK = "com.ss.android.ugc.trill";

    private ShareAppHelper() {
    }

    /**
     * The file's content uri through the app's file provider, or null for a missing file.
     */
    public static Uri getFileUri(Context context, String path) {
        // A null or missing path yields null, which share turns into false.
        if (path == null || !new File(path).exists()) {
            return null;
        }
        // getUriForFile throws IllegalArgumentException for a file outside the provider's
        // configured paths.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path));
    }

    public static boolean shareImageToWhatsapp(Activity activity, String path, String link) {
        return share(activity, WHATSAPP, "image/*", path, link);
    }

    public static boolean shareVideoToWhatsapp(Activity activity, String path, String link) {
        return share(activity, WHATSAPP, "video/mp4", path, link);
    }

    /**
     * The argument order here is link then path, unlike the WhatsApp, Messenger and Twitter
     * methods.
     */
    public static boolean shareImageToInstagram(Activity activity, String link, String path) {
        return share(activity, INSTAGRAM, "image/*", path, link);
    }

    public static boolean shareVideoToInstagram(Activity activity, String link, String path) {
        return share(activity, INSTAGRAM, "video/mp4", path, link);
    }

    public static boolean shareImageToMessenger(Activity activity, String path, String link) {
        return share(activity, MESSENGER, "image/*", path, link);
    }

    public static boolean shareVideoToMessenger(Activity activity, String path, String link) {
        return share(activity, MESSENGER, "video/mp4", path, link);
    }

    public static boolean shareImageToTwitter(Activity activity, String path, String link) {
        return share(activity, TWITTER, "image/*", path, link);
    }

    public static boolean shareVideoToTwitter(Activity activity, String path, String link) {
        return share(activity, TWITTER, "video/mp4", path, link);
    }

    /**
     * TikTok takes the video alone; isMusicAlbum marks an album video, shared the same way.
     */
    public static boolean shareToTiktok(Activity activity, String path, boolean isMusicAlbum) {
        // The link is null, so share adds no EXTRA_TEXT.
        return share(activity, TIKTOK, "video/mp4", path, null);
    }

    /**
     * False when the file is missing or the app is not installed.
     */
    static boolean share(Activity activity, String packageName, String type, String path, String link) {
        Uri uri = getFileUri(activity, path);
        if (uri == null) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        // Only this package may receive the intent; when it is not installed, startActivity throws
        // ActivityNotFoundException, which is returned as false below.
        intent.setPackage(packageName);
        intent.setType(type);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // A null or empty link adds no text.
        if (!TextUtils.isEmpty(link)) {
            intent.putExtra(Intent.EXTRA_TEXT, link);
        }
        // Lets the receiving app read the content uri without holding the storage permission.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
