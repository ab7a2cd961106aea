package lib.base.feature.facebook;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import lib.base.common.share.ShareAppHelper;

/**
 * Shares an image or a video to the Facebook app. The Facebook share SDK is not in this build, so
 * the file goes to the app's share screen by intent; success means that screen was opened.
 */
public class FaceBookShareHelper {
    public static final String FACEBOOK = "com.facebook.katana";
    private Activity activity;

    public FaceBookShareHelper(Activity activity) {
        this.activity = activity;
    }

    public void shareImage(String path, String link, FaceBookShareCallback callback) {
        share(path, link, "image/*", callback);
    }

    public void shareVideo(String path, String link, FaceBookShareCallback callback) {
        share(path, link, "video/mp4", callback);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
        activity = null;
    }

    private void share(String path, String link, String type, FaceBookShareCallback callback) {
        if (activity == null) {
            callback.onCancel();
            return;
        }
        Uri uri = ShareAppHelper.getFileUri(activity, path);
        if (uri == null) {
            callback.onError(new IllegalArgumentException("no file to share: " + path));
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(FACEBOOK);
        intent.setType(type);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        if (!TextUtils.isEmpty(link)) {
            intent.putExtra(Intent.EXTRA_TEXT, link);
        }
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
            callback.onSuccess();
        } catch (ActivityNotFoundException e) {
            callback.onError(e);
        }
    }

    public interface FaceBookShareCallback {
        void onSuccess();

        void onCancel();

        void onError(Exception e);
    }
}
