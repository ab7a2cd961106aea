/*
 * Default cache locations. Every directory except the segment cache is a File under the app's
 * internal cache directory, and none is created here. The segment cache sits under the external
 * files directory and is null when that is unavailable.
 */
package com.yy.bi.videoeditor.interfaces;

import java.io.File;

import tv.athena.util.RuntimeInfo;

/** <p> 缓存管理实现
 */
public class DefaultCacheImpl implements CacheService {
    @Override
    public File getCacheDir() {
        return RuntimeInfo.getAppContext().getCacheDir();
    }

    @Override
    public File getEffectDownloadDir() {
        return new File(RuntimeInfo.getAppContext().getCacheDir().getAbsolutePath() + File.separator + "ve_effect_download");
    }

    @Override
    public File getLyricDownloadDir() {
        return new File(RuntimeInfo.getAppContext().getCacheDir().getAbsolutePath() + File.separator + "ve_lyric_download");
    }

    @Override
    public File getSegmentCacheDir() {
        File directory = RuntimeInfo.getAppContext().getExternalFilesDir("");
        // getExternalFilesDir returns null when shared storage is unavailable, and the null is
        // passed on to the caller.
        return (directory != null) ? new File(directory.getAbsolutePath() + File.separator + "ve_segment_cache") : null;
    }

    @Override
    public String getRootPath() {
        return getCacheDir().getAbsolutePath();
    }

    @Override
    public File getTempDir() {
        return new File(RuntimeInfo.getAppContext().getCacheDir().getAbsolutePath() + File.separator + "ve_temp");
    }
}
