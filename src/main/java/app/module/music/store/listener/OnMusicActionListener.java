package app.module.music.store.listener;

import com.template.list.music.repo.MusicStoreInfoData;

/**
 * The clip panel's answer: the picked start (ms) and the track's length (s), or a cancel.
 */
public interface OnMusicActionListener {
    void onClipDone(MusicStoreInfoData musicInfo, int startPosition, int musicDuration, int tabId);

    void onClipCancel(MusicStoreInfoData musicInfo, int musicDuration);
}
