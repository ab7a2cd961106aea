package lib.base.feature.facebook;

import android.app.Activity;

import app.share.FacebookShare;

/**
 * The share pages' name for {@link FacebookShare}: shares an image or a video to Facebook through
 * its share dialog, with the share link as the post's tag.
 */
public class FaceBookShareHelper extends FacebookShare {

    public FaceBookShareHelper(Activity activity) {
        super(activity);
    }

    public void shareImage(String path, String link, FaceBookShareCallback callback) {
        sharePhoto(path, link, callback);
    }

    public void release() {
        unregisterShareCallback();
    }

    public interface FaceBookShareCallback extends ShareCallback {
    }
}
