/*
 * Static helpers that send text or a local file to one target app package through an ACTION_SEND
 * intent and return whether the launch succeeded. Most file methods first check
 * MediaStoreUris.isBelowAndroid10(); when it is false they pass the call to ShareIntentKt, which
 * builds media-store Uris. Otherwise they build the intent here, with a MIME type guessed from the
 * file extension by getMimeType and a Uri from MediaStoreProvider.toContentUri or getFileUri.
 * Several methods report the share to ShareReporter in a finally block. A static sharePath string
 * is stored and returned through setSharePath and getSharePath.
 */
package app.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.template.util.share.PlatformDef;

import app.base.share.PlayerAbnormalOperation;
import app.common.config.BasicFunctionConfig;
import app.klog.api.KLog;
import app.mediastore.MediaStoreProvider;
import app.mediastore2.MediaStoreUris;

import java.io.File;
import java.util.Locale;

public class ShareUtils {
    /**
     * Shared by all callers; it starts empty and only setSharePath changes it.
     */
    public static String sharePath = "";

    public static void setSharePath(String path) {
        sharePath = path;
    }

    public static String getSharePath() {
        return sharePath;
    }

    public static String getMimeType(String path) {
        String tempUrl = path.toLowerCase(Locale.US);
        if (!tempUrl.endsWith(".jpg") && !tempUrl.endsWith(".jpeg") && !tempUrl.endsWith(".png") && !tempUrl.endsWith(".gif")) {
            if (tempUrl.endsWith(".mp4")) {
                return "video/mp4";
            }
        } else {
            return "image/*";
        }
        return "*/*";
    }

    public static Uri getFileUri(Context context, String filePath) {
        // Returns null for a null path or for a file that does not exist.
        if (filePath != null && (new File(filePath)).exists()) {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                    FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider",
                            new File(filePath)) :
                    Uri.fromFile(new File(filePath));
        }
        return null;
    }

    public static boolean shareTextToPackage(Context context, String packageName, String text) {
        // Null or empty text returns false without launching anything.
        if (!TextUtils.isEmpty(text)) {
            Intent intent = new Intent();
            intent.setPackage(packageName);
            intent.setAction(Intent.ACTION_SEND);
            // CLEAR_TASK together with NEW_TASK starts the target in a fresh task, so the call
            // works from a non-activity context.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, text);

            try {
                context.startActivity(intent);
                return true;
            } catch (Exception e) {
                KLog.d("ShareUtils", "shareApkUrl ", e);
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Passes the call to PlayerAbnormalOperation.shareFile with the fixed label "Biugo" and
     * returns its result as is.
     */
    public static boolean shareFileToBiugo(Context context,String  filePath, boolean isMusicAlbum) {
        return PlayerAbnormalOperation.shareFile(context,filePath, "Biugo");
    }

    public static boolean sharePicToFacebook(Context context, String file, String text) {
        boolean canShare = false;
        if (!TextUtils.isEmpty(file)) {
            Intent intent = new Intent();
            intent.setPackage("com.facebook.katana");
            intent.setAction(Intent.ACTION_SEND);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setType("image/*");
            if (null != text && !text.isEmpty()) {
                intent.putExtra(Intent.EXTRA_TEXT, text);
            }

            Uri uri;
            // On Android 10 and later the Uri comes from the media-store image helper; below that,
            // getFileUri builds a FileProvider or file Uri and returns null for a missing file.
            if (!MediaStoreUris.isBelowAndroid10()) {
                File fileInner = new File(file);
                uri = MediaStoreUris.getImageUri(file, fileInner.getName(), "android_ten_media");
            } else {
                uri = getFileUri(context, file);
            }
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            try {
                context.startActivity(intent);
                canShare = true;
            } catch (Exception e) {
                KLog.d("ShareUtils", "sharePicWhatsapp ", e);
                canShare = false;
            }
        }

        return canShare;
    }

    /**
     * Here text carries the file path and file carries the optional message.
     */
    public static boolean shareFileToMessenger(Context context, String text, String file) {
        // On Android 10 and later only the path is forwarded and resolved as an image Uri; the
        // message in file is not passed on.
        if (!MediaStoreUris.isBelowAndroid10()) {
            return ShareIntentKt.shareFileToMessenger(context, text);
        }

        boolean canShare = false;
        // Below Android 10 the path is required; the MIME type follows the extension and the Uri
        // comes from MediaStoreProvider.toContentUri.
        if (!TextUtils.isEmpty(text)) {
            Intent intent = new Intent();
            intent.setPackage("com.facebook.orca");
            intent.setAction(Intent.ACTION_SEND);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setType(getMimeType(text));
            Uri uri = MediaStoreProvider.toContentUri(context, new File(text));
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            if (null != file && !file.isEmpty()) {
                intent.putExtra(Intent.EXTRA_TEXT, file);
            }
            try {
                context.startActivity(intent);
                canShare = true;
            } catch (Exception e) {
                canShare = false;
            }
        }

        return canShare;
    }

    /**
     * Same argument roles as shareFileToMessenger: text is the path and file the message. On
     * Android 10 and later both go to ShareIntentKt.shareFileWithLinkToTwitter, which needs the
     * message to be non-null.
     */
    public static boolean shareFileWithLinkToTwitter(Context context, String text, String file) {
        if (!MediaStoreUris.isBelowAndroid10()) {
            return ShareIntentKt.shareFileWithLinkToTwitter(context, text, file);
        }

        boolean canShare = false;
        if (!TextUtils.isEmpty(text)) {
            Intent intent = new Intent();
            intent.setPackage("com.twitter.android");
            intent.setAction(Intent.ACTION_SEND);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setType(getMimeType(text));
            Uri uri = MediaStoreProvider.toContentUri(context, new File(text));
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            if (null != file && !file.isEmpty()) {
                intent.putExtra(Intent.EXTRA_TEXT, file);
            }

            try {
                context.startActivity(intent);
                canShare = true;
            } catch (Exception e) {
                canShare = false;
            }
        }

        return canShare;
    }

    /**
     * text is the image path and file the caption.
     */
    public static boolean sharePicToWhatsApp(Context context, String text, String file) {
        // The Android 10+ branch passes an empty caption, so no extra text is attached, and it
        // returns before the share report below.
        if (!MediaStoreUris.isBelowAndroid10()) {
            return ShareIntentKt.shareFileToWhatsApp(context, text, "");
        }

        boolean canShare = false;
        if (!TextUtils.isEmpty(text)) {
            Intent intent = new Intent();
            intent.setPackage("com.whatsapp");
            intent.setAction(Intent.ACTION_SEND);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setType("image/*");
            if (null != file && !file.isEmpty()) {
                intent.putExtra(Intent.EXTRA_TEXT, file);
            }

            Uri uri = MediaStoreProvider.toContentUri(context, new File(text));
            intent.putExtra(Intent.EXTRA_STREAM, uri);

            try {
                context.startActivity(intent);
                canShare = true;
            } catch (Exception e) {
                KLog.d("ShareUtils", "sharePicWhatsapp ", e);
                canShare = false;
            } finally {
                ShareReporter.instance.reportShare(PlatformDef.WhatsApp);
            }
        }

        return canShare;
    }

    /**
     * text is the video path and file the caption. There is no hand-off to ShareIntentKt, and the
     * Android 10 check here comes from BasicFunctionConfig.
     */
    public static boolean shareVideoToFacebook(Context context, String text, String file) {
        boolean canShare = false;
        if (!TextUtils.isEmpty(text)) {
            Intent intent = new Intent();
            intent.setPackage("com.facebook.katana");
            intent.setAction(Intent.ACTION_SEND);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setType(getMimeType(text));
            if (null != file && !file.isEmpty()) {
                intent.putExtra(Intent.EXTRA_TEXT, file);
            }

            Uri uri = null;
            // On Android 10 and later the Uri comes from the media-store movies helper, otherwise
            // from getFileUri.
            if (!BasicFunctionConfig.isBelowAndroid10()) {
                File fileInner = new File(text);
                uri = MediaStoreUris.getMoviesUri(text, fileInner.getName(), "android_ten_media");
            } else {
                uri = getFileUri(context, text);
            }

            intent.putExtra(Intent.EXTRA_STREAM, uri);

            try {
                context.startActivity(intent);

                canShare = true;
            } catch (Exception e) {
                KLog.d("ShareUtils", "shareVideoWhatsapp ", e);
                canShare = false;
            }
        }

        return canShare;
    }

    /**
     * The argument roles are swapped here: file is the path and text the caption.
     */
    public static boolean shareVideoToInstagram(Context context, String text, String file) {
        // On Android 10 and later only the path is forwarded, to
        // ShareIntentKt.shareFileToInstagram, which resolves it as a movies Uri.
        if (!MediaStoreUris.isBelowAndroid10()) {
            return ShareIntentKt.shareFileToInstagram(context, file);
        }

        boolean canShare = false;
        if (!TextUtils.isEmpty(file)) {
            Intent intent = new Intent();
            intent.setPackage("com.instagram.android");
            intent.setAction(Intent.ACTION_SEND);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setType(getMimeType(file));
            if (null != text && !text.isEmpty()) {
                intent.putExtra(Intent.EXTRA_TEXT, text);
            }

            Uri uri = MediaStoreProvider.toContentUri(context, new File(file));
            intent.putExtra(Intent.EXTRA_STREAM, uri);

            try {
                context.startActivity(intent);
                canShare = true;
            } catch (Exception e) {
                KLog.d("ShareUtils", "shareVideoToInstagram ", e);
                canShare = false;
            } finally {
                // This runs in finally, so a failed launch is reported too.
                ShareReporter.instance.reportShare(PlatformDef.WhatsApp);
            }
        }

        return canShare;
    }

    /**
     * As in shareFileToMessenger, text is the path and file the message, but on Android 10 and
     * later the path is resolved as a movies Uri through
     * ShareIntentKt.shareFileToMessengerDefault.
     */
    public static boolean shareFileToMessengerDirect(Context context, String text, String file) {
        if (!MediaStoreUris.isBelowAndroid10()) {
            return ShareIntentKt.shareFileToMessengerDefault(context, text);
        }

        boolean canShare = false;
        if (!TextUtils.isEmpty(text)) {
            Intent intent = new Intent();
            intent.setPackage("com.facebook.orca");
            intent.setAction(Intent.ACTION_SEND);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setType(getMimeType(text));
            Uri uri = MediaStoreProvider.toContentUri(context, new File(text));
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            if (null != file && !file.isEmpty()) {
                intent.putExtra(Intent.EXTRA_TEXT, file);
            }

            try {
                context.startActivity(intent);
                canShare = true;
            } catch (Exception e) {
                canShare = false;
            }
        }

        return canShare;
    }

    public static boolean shareVideoToTrill(Context context, String text, boolean isMusicAlbum) {
        // A music album goes to PlayerAbnormalOperation.shareMusicAlbum with the "Biugo" label.
        // Anything else is sent as a file to the fixed package, with no Android 10 branch and no
        // extra text.
        if (isMusicAlbum) {
            return PlayerAbnormalOperation.shareMusicAlbum(context,text, "Biugo");
        }else {
            boolean canShare = false;
            if (!TextUtils.isEmpty(text)) {
                Intent intent = new Intent();
                intent.setPackage("com.ss.android.ugc.trill");
                intent.setAction(Intent.ACTION_SEND);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setType(getMimeType(text));
                Uri uri = MediaStoreProvider.toContentUri(context, new File(text));
                intent.putExtra(Intent.EXTRA_STREAM, uri);

                try {
                    context.startActivity(intent);
                    canShare = true;
                } catch (Exception e) {
                    canShare = false;
                }
            }


            return canShare;
        }
    }

    /**
     * filePath is the path and extMsg the caption. On Android 10 and later both go to the
     * movies-Uri Twitter helper, whose link must be non-null.
     */
    public static boolean shareFileToTwitter(Context context, String filePath, String extMsg) {
        if (!MediaStoreUris.isBelowAndroid10()) {
            return ShareIntentKt.shareFileWithLinkToTwitterAlt(context, filePath, extMsg);
        }

        boolean canShare = false;
        if (!TextUtils.isEmpty(filePath)) {
            Intent intent = new Intent();
            intent.setPackage("com.twitter.android");
            intent.setAction(Intent.ACTION_SEND);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setType(getMimeType(filePath));
            Uri uri = MediaStoreProvider.toContentUri(context, new File(filePath));
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            if (null != extMsg && !extMsg.isEmpty()) {
                intent.putExtra(Intent.EXTRA_TEXT, extMsg);
            }

            try {
                context.startActivity(intent);
                canShare = true;
            } catch (Exception e) {
                canShare = false;
            }
        }

        return canShare;
    }

    /**
     * file is the path and link the caption. On Android 10 and later ShareIntentKt's movies-Uri
     * WhatsApp helper is used, which launches through the activity and skips the report below.
     */
    public static boolean shareFileToWhatsApp(Context context, String file, String link) {
        if (!MediaStoreUris.isBelowAndroid10()) {
            return ShareIntentKt.shareFileWithLinkToWhatsAppAlt(context, file, link);
        }

        boolean  canShare = false;
        if (!TextUtils.isEmpty(file)) {
            Intent intent = new Intent();
            intent.setPackage("com.whatsapp");
            intent.setAction(Intent.ACTION_SEND);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setType(getMimeType(file));
            if (null != link && !link.isEmpty()) {
                intent.putExtra(Intent.EXTRA_TEXT, link);
            }

            Uri uri = MediaStoreProvider.toContentUri(context, new File(file));
            intent.putExtra(Intent.EXTRA_STREAM, uri);

            try {
                context.startActivity(intent);
                canShare = true;
            } catch (Exception e) {
                KLog.d("ShareUtils", "shareVideoWhatsapp ", e);
                canShare = false;
            } finally {
                // Runs after either outcome of startActivity, so every attempt below Android 10 is
                // reported.
                ShareReporter.instance.reportShare(PlatformDef.WhatsApp);
            }
        }

        return canShare;
    }
}
