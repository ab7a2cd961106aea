package app.vod.core.record;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the URLs that the small video player switched to, in the order they were played.
 */
public class PlayUrlRecorder {
    private static final PlayUrlRecorder INSTANCE = new PlayUrlRecorder();

    private final List<String> urls = new ArrayList<>();

    public static PlayUrlRecorder getInstance() {
        return INSTANCE;
    }

    /**
     * An empty URL, as before the player is attached, is not kept.
     */
    public synchronized void record(String url) {
        if (!TextUtils.isEmpty(url)) {
            urls.add(url);
        }
    }
}
