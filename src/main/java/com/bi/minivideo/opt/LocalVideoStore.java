package com.bi.minivideo.opt;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The drafts' local videos by id, with each draft's edit settings and export target.
 */
public class LocalVideoStore {
    private static final LocalVideoStore INSTANCE = new LocalVideoStore();

    private final Map<Long, LocalVideo> videos = new ConcurrentHashMap<>();

    public static LocalVideoStore getInstance() {
        return INSTANCE;
    }

    public void update(LocalVideo localVideo) {
        videos.put(localVideo.id, localVideo);
    }

    /** Null when no draft has the id. */
    public LocalVideo getLocalVideo(long draftId) {
        return videos.get(draftId);
    }

    /** Null when no draft has the id. */
    public EditPrivate getEditPrivate(long draftId) {
        LocalVideo video = videos.get(draftId);
        return video == null ? null : video.edit;
    }

    /** Copies the settings into the draft's own; a draft that is not stored is left alone. */
    public void saveEditPrivate(long draftId, EditPrivate editPrivate) {
        EditPrivate edit = getEditPrivate(draftId);
        if (edit != null && edit != editPrivate) {
            edit.musicName = editPrivate.musicName;
            edit.mVideoRate = editPrivate.mVideoRate;
            edit.mMusicRate = editPrivate.mMusicRate;
            edit.owner = editPrivate.owner;
            edit.filter = editPrivate.filter;
            edit.magicSound = editPrivate.magicSound;
            edit.watermark = editPrivate.watermark;
        }
    }

    /** Null when no draft has the id. */
    public ExposePrivate getExposePrivate(long draftId) {
        LocalVideo video = videos.get(draftId);
        return video == null ? null : video.expose.getTarget();
    }
}
