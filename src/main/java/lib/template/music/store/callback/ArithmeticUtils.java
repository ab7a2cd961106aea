package lib.template.music.store.callback;

import android.app.Activity;

import com.bi.musicstore.music.ui.MusicUploadActivity;
import com.template.edit.videoeditor.component.BaseActivity;

/**
 * The music store's upload button: once storage may be read, it opens the upload screen, where the
 * user picks a local track to upload.
 */
public class ArithmeticUtils implements BaseActivity.PermissionCallback {
    private final Activity activity;

    public ArithmeticUtils(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onGranted() {
        MusicUploadActivity.Companion.start(activity);
    }

    @Override
    public void onDenied() {
        // Without storage there are no local tracks to upload; the store stays as it is.
    }
}
