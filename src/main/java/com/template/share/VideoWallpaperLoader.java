/*
 * Copies a video file into the media store, then posts a VideoWallpaperApplier to the main thread
 * so the wallpaper is set using the copy's result.
 */
package com.template.share;

import android.net.Uri;

import com.ai.wallpaper.WallpaperService;

import lib.support.core.media.MediaStoreUtils;
import lib.support.core.task.TaskExecutor;

import java.io.File;

public class VideoWallpaperLoader implements Runnable {
    public final MaterialEditResultBaseFragment fragment;
    public final String path;
    public final WallpaperService service;

    public VideoWallpaperLoader(MaterialEditResultBaseFragment fragment, String path, WallpaperService wallpaperService) {
        this.fragment = fragment;
        this.path = path;
        this.service = wallpaperService;
    }

    @Override
    public void run() {
        // The copy keeps the source file's own name; a null Uri is still passed on, and the
        // applier then falls back to this path.
        Uri uri = MediaStoreUtils.copyToMediaStore(path, new File(path).getName(), ".wallpaperVideo");
        TaskExecutor.runOnMainThread(new VideoWallpaperApplier(this, uri));
    }
}
