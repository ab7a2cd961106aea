/*
 * Main-thread half of the wallpaper flow. It hides the fragment's loading view, then sets the
 * wallpaper from the MediaStore Uri, or from the original path when the copy returned null.
 */
package com.template.share;

import android.net.Uri;

public class WallpaperUriTask implements Runnable {
    public final WallpaperVideoTask parentTask;
    public final Uri uri;

    public WallpaperUriTask(WallpaperVideoTask parentTask, Uri uri) {
        this.parentTask = parentTask;
        this.uri = uri;
    }

    @Override
    public void run() {
        // Hidden first, so the loading view goes away even when the service or activity is gone.
        parentTask.fragment.hideLoadingView();
        if (parentTask.service != null && parentTask.fragment.getActivity() != null) {
            if (uri != null) {
                parentTask.service.setVideoWallpaper(parentTask.fragment.getActivity(), uri.toString(), 0.0f);
            } else {
                //兜底，直接传路径。
                parentTask.service.setVideoWallpaper(parentTask.fragment.getActivity(), parentTask.path, 0.0f);
            }
        }
    }
}
