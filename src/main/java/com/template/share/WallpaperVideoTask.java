/*
 * Background half of the wallpaper flow. It copies the video at path into MediaStore, then posts a
 * WallpaperUriTask to the main thread carrying the resulting Uri, which may be null.
 */
package com.template.share;

import android.net.Uri;

import com.ai.wallpaper.WallpaperService;

import lib.support.core.media.MediaStoreUtils;
import lib.support.core.task.TaskExecutor;

import java.io.File;

/**
 * 后台获取视频的 Uri，再回到主线程设置壁纸。
 */
public class WallpaperVideoTask implements Runnable {
    public final MaterialEditResultBaseFragment fragment;
    public final String path;
    public final WallpaperService service;

    public WallpaperVideoTask(MaterialEditResultBaseFragment fragment, String path, WallpaperService service) {
        this.fragment = fragment;
        this.path = path;
        this.service = service;
    }

    @Override
    public void run() {
        // Uses the file name as the display name, so "/a/clip.mp4" gives "clip.mp4".
        String displayName = new File(path).getName();
        // Passed to copyToMediaStore as it stands.
        String mimeType = ".wallpaperVideo";
        Uri uri = MediaStoreUtils.copyToMediaStore(path, displayName, mimeType);
        TaskExecutor.runOnMainThread(new WallpaperUriTask(this, uri));
    }
}
