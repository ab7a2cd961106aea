/*
 * Copies the fragment's crop result into the shared media store on a background thread, then
 * switches to the main thread to hide the loading view and set the video wallpaper. It reads
 * fragment.cropResultPath, which cropVideo sets before the cropper opens.
 */
package com.ixlevia.edit.biz.material.edit;

import android.net.Uri;

import com.ai.wallpaper.WallpaperService;

import lib.common.util.storage.StorageUtils;
import lib.common.util.task.TaskExecutor;

import java.io.File;

public class WallpaperVideoCopyTask implements Runnable {
    private final MaterialLocalVideoResultFragment fragment;
    private final WallpaperService service;

    WallpaperVideoCopyTask(MaterialLocalVideoResultFragment fragment, WallpaperService service) {
        this.fragment = fragment;
        this.service = service;
    }

    @Override
    public void run() {
        // cropResultPath is read from the fragment at this point, so it must still hold the path
        // that cropVideo set.
        Uri uri = StorageUtils.saveVideoToMedia(fragment.cropResultPath, new File(fragment.cropResultPath).getName(), ".wallpaperVideo");
        TaskExecutor.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                fragment.hideLoadingView();
                if (service != null && fragment.getLifecycleActivity() != null) {
                    // Falls back to the plain file path when the media store insert returned null.
                    if (uri != null) {
                        service.setVideoWallpaper(fragment.getLifecycleActivity(), uri.toString(), 0f);
                    } else {
                        service.setVideoWallpaper(fragment.getLifecycleActivity(), fragment.cropResultPath, 0f);
                    }
                }
            }
        });
    }
}
