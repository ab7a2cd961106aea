package app.sdk.main.nav;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Opens the music store to pick a song for a video; the answer comes back to the activity under
 * requestCode.
 */
public final class MusicPickerLauncher {
    static final String MUSIC_STORE = "com.template.list.music.ui.MusicStoreActivity";

    private MusicPickerLauncher() {
    }

    /**
     * @param durationSec the length of the video, which the picked music is cut to
     * @param from where the picker was opened from, such as "music_from_edit"
     */
    public static void launch(Context context, int requestCode, int durationSec, String from) {
        Intent intent = new Intent().setClassName(context, MUSIC_STORE)
                .putExtra("record_duration", durationSec)
                .putExtra("music_from_path", from);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
