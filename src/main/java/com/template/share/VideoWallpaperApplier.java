/*
 * Finishes the wallpaper flow on the main thread by hiding the loading view, then handing the
 * service the copied Uri as a string, or the loader's original path when the copy gave no Uri.
 */
package com.template.share;

import android.net.Uri;

public class VideoWallpaperApplier implements Runnable {
    public final VideoWallpaperLoader loader;
    public final Uri uri;

    public VideoWallpaperApplier(VideoWallpaperLoader videoWallpaperLoader, Uri uri) {
        this.loader = videoWallpaperLoader;
        this.uri = uri;
    }

    @Override
    public void run() {
        this.loader.fragment.hideLoadingView();
        // Applying is skipped when there is no service or the fragment has no activity; the
        // loading view is hidden either way.
        if (this.loader.service != null && this.loader.fragment.getActivity() != null) {
            if (this.uri != null) {
                this.loader.service.setVideoWallpaper(this.loader.fragment.getActivity(), this.uri.toString(), 0.0f);
            } else {
                this.loader.service.setVideoWallpaper(this.loader.fragment.getActivity(), this.loader.path, 0.0f);
            }
        }
    }
}
