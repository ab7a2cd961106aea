/*
 * downloadVideo names its cache file after a hash of the URL and leaves the download and its
 * progress to DownloadMgr. saveToDICM picks between the media store and a plain file copy by the
 * storage mode. It reports a failure it can see as false with an empty path rather than as an
 * error.
 */
package com.ai.fly.video;

import android.os.Environment;
import android.net.Uri;
import android.util.Pair;

import com.ai.fly.utils.MediaStoreHelper;
import com.dralavo.commonutil.util.AppCacheFileUtil;
import com.template.util.http.download.DownloadMgr;
import com.template.util.http.download.FileInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import app.util3.Md5Utils;
import io.reactivex.Observable;
import lib.core.util.gallery.GallerySaveUtils;

/**
 * Downloads a moment's video into the share cache (one file per URL) and copies videos into the
 * gallery.
 */
public class VideoShareServiceImpl implements VideoShareService {

    @Override
    public Observable<FileInfo> downloadVideo(String url) {
        // The MD5 of the URL gives a fixed name, so downloading the same URL twice targets the
        // same .mp4 in the share_video cache.
        File target = new File(AppCacheFileUtil.getCacheDir("share_video"), Md5Utils.md5Hex(url) + ".mp4");
        return DownloadMgr.getIns().downloadWithProgress(url, target.getAbsolutePath());
    }

    @Override
    public Observable<Pair<Boolean, String>> saveToDICM(String filePath) {
        // The work runs only when subscribed, on the caller's scheduler; an IO exception thrown by
        // the copy ends the stream with that error.
        return Observable.fromCallable(() -> {
            File source = new File(filePath);
            // A missing source answers not saved instead of failing the stream.
            if (!source.exists()) {
                return new Pair<>(false, "");
            }
            // Under scoped storage the media store takes the copy and answers its uri; before it the
            // file is copied into DCIM/Camera.
            if (GallerySaveUtils.isScopedStorage()) {
                Uri uri = MediaStoreHelper.insertVideo(filePath, source.getName(), "video");
                // A null uri from the media store means the insert failed, so the answer is false.
                return new Pair<>(uri != null, uri == null ? "" : uri.toString());
            }
            File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
            // The copy keeps the source's name, and FileOutputStream overwrites a Camera file of
            // the same name.
            File target = new File(dir, source.getName());
            if (!dir.exists() && !dir.mkdirs()) {
                return new Pair<>(false, "");
            }
            // Try-with-resources closes both streams even when a read or write throws.
            try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int read;
                // read answers -1 at the end of the file, and each pass writes only the bytes
                // read, which can be fewer than 8192.
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
            return new Pair<>(true, target.getAbsolutePath());
        });
    }
}
