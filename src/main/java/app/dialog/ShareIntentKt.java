/*
 * Builds share intents that each name one target app package, starts them, and reports whether the
 * launch went through. Each path-based method turns the file path into a Uri with
 * MediaStoreUris.getImageUri or getMoviesUri, passing the file's name and the fixed string
 * "android_ten_media". It then hands that Uri to the matching Uri-based method. The Uri-based
 * methods set the MIME type from MediaStoreUris.getMimeType and attach the Uri as EXTRA_STREAM.
 * When startActivity throws, for example ActivityNotFoundException because the package is not
 * installed, they return false instead of letting the exception out.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.util3.ActivityUtils;
import app.mediastore2.MediaStoreUris;

import java.io.File;

public final class ShareIntentKt {

    /** WhatsApp*/

    /**
     * @param context A Context
     * @param uri media uri
     * @param extText extra message text
     * @return 開けたstartActivityできたか
     */
    public static final boolean shareUriToWhatsApp(@Nullable Context context, @Nullable Uri uri,
                                                   @Nullable String extText) {
        // Both are needed: the context resolves the MIME type and the launching activity, and the
        // Uri is the shared stream.
        if (null == context || null == uri) {
            return false;
        }
        Intent intent = new Intent();
        intent.setPackage("com.whatsapp");
        intent.setAction("android.intent.action.SEND_MULTIPLE");
        intent.putExtra("skip_preview", true);
        intent.putExtra("android.intent.extra.STREAM", uri);
        // The read grant lets the receiving app open the content Uri it is handed.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        String mimeType = MediaStoreUris.getMimeType(context, uri);
        // setDataAndType sets both fields together, because Intent.setType on its own would clear
        // the data Uri.
        intent.setDataAndType(uri, mimeType);
        // Null or empty text leaves EXTRA_TEXT unset.
        if (!TextUtils.isEmpty(extText)) {
            intent.putExtra(Intent.EXTRA_TEXT, extText);
        }
        // startActivityForResult needs an Activity, so the context is resolved to one; a missing
        // or destroyed activity yields false before any launch.
        Activity activity = ActivityUtils.findActivity(context);
        if (null == activity || activity.isDestroyed()) {
            return false;
        }
        boolean ok = true;
        // Any exception from the launch is caught and turned into false.
        try {
            activity.startActivityForResult(intent, 2020);
        } catch (Exception ex) {
            ok = false;
        }
        return ok;
    }

    /**
     *  @param context A Context
     *  @param filePath file path
     *  @param extText extra message text
     *  @return 開けたstartActivityできたか
     */
    public static final boolean shareFileToWhatsApp(@Nullable Context context, @Nullable String filePath,
                                                    @Nullable String extText) {
        // A null path returns false; otherwise the path becomes an image Uri, and
        // shareUriToWhatsApp returns false if that Uri is null.
        if (null == filePath) return false;
        File file = new File(filePath);
        Uri uri = MediaStoreUris.getImageUri(filePath, file.getName(), "android_ten_media");
        return shareUriToWhatsApp(context, uri, extText);
    }

    /**
     * Works like shareFileToWhatsApp, but resolves the path with getMoviesUri and sends link as
     * the extra text.
     */
    public static final boolean shareFileWithLinkToWhatsAppAlt(@Nullable Context context, @Nullable String filePath,
                                                               @Nullable String link) {
        if (null == filePath) return false;
        File file = new File(filePath);
        Uri uri = MediaStoreUris.getMoviesUri(filePath, file.getName(), "android_ten_media");
        return shareUriToWhatsApp(context, uri, link);
    }

    /** Messenger*/
    public static final boolean shareUriToMessenger(@Nullable Context context, @Nullable Uri uri) {
        // Unlike the WhatsApp variant, this launches straight from the given context, with no
        // read-grant flag and no extra text.
        if (null == context || null == uri) return false;
        Intent intent = new Intent();
        intent.setPackage("com.facebook.orca");
        intent.setAction("android.intent.action.SEND");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Only setType is called here, so the Uri reaches the target through EXTRA_STREAM alone.
        intent.setType(MediaStoreUris.getMimeType(context, uri));
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception ex) {
        }
        return false;
    }

    /**
     * This method resolves the path through getImageUri and shareFileToMessengerDefault below uses
     * getMoviesUri; both then call shareUriToMessenger.
     */
    public static final boolean shareFileToMessenger(@NotNull Context context, @Nullable String filePath) {
        if (null == filePath) return false;
        File file = new File(filePath);
        Uri uri = MediaStoreUris.getImageUri(filePath, file.getName(), "android_ten_media");
        return shareUriToMessenger(context, uri);
    }

    public static final boolean shareFileToMessengerDefault(@NotNull Context context,
                                                            @Nullable String filePath) {
        if (null == filePath) return false;
        File file = new File(filePath);
        Uri uri = MediaStoreUris.getMoviesUri(filePath, file.getName(), "android_ten_media");
        return shareUriToMessenger(context, uri);
    }

    /** Twitter*/
    public static final boolean shareUriWithLinkToTwitter(@NotNull Context context,
                                                          @Nullable Uri uri, @NotNull String link) {
        // Only the Uri is checked. link must be non-null because isEmpty is called on it, and an
        // empty link adds no text.
        if (null == uri) return false;
        Intent intent = new Intent();
        intent.setPackage("com.twitter.android");
        intent.setAction(Intent.ACTION_SEND);
        // CLEAR_TASK together with NEW_TASK clears any existing task of the target before starting
        // it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        String mimeType = MediaStoreUris.getMimeType(context, uri);
        intent.setDataAndType(uri, mimeType);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        if (!link.isEmpty()) {
            intent.putExtra(Intent.EXTRA_TEXT, link);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception ex) {
        }
        return false;
    }

    /**
     * Builds an image Uri; the Alt method below does the same but uses getMoviesUri.
     */
    public static final boolean shareFileWithLinkToTwitter(@NotNull Context context,
                                                           @Nullable String filePath, @NotNull String link) {
        if (null == filePath) return false;
        File file = new File(filePath);
        Uri uri = MediaStoreUris.getImageUri(filePath, file.getName(), "android_ten_media");
        return shareUriWithLinkToTwitter(context, uri, link);
    }

    public static final boolean shareFileWithLinkToTwitterAlt(@NotNull Context context,
                                                              @Nullable String filePath, @NotNull String link) {
        if (null == filePath) return false;
        File file = new File(filePath);
        Uri uri = MediaStoreUris.getMoviesUri(filePath, file.getName(), "android_ten_media");
        return shareUriWithLinkToTwitter(context, uri, link);
    }

    /** Instagram*/
    public static final boolean shareUriToInstagram(@NotNull Context context, @Nullable Uri uri) {
        // Same shape as the Twitter Uri method but with no extra text; a failure prints the stack
        // trace before returning false.
        if (null == uri) return false;
        Intent intent = new Intent();
        intent.setPackage("com.instagram.android");
        intent.setAction(Intent.ACTION_SEND);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(uri, MediaStoreUris.getMimeType(context, uri));
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Instagram sharing resolves the path only as a movies Uri.
     */
    public static final boolean shareFileToInstagram(@NotNull Context context, @Nullable String filePath) {
        if (null == filePath) return false;
        File file = new File(filePath);
        Uri uri = MediaStoreUris.getMoviesUri(filePath, file.getName(), "android_ten_media");
        return shareUriToInstagram(context, uri);
    }
}
