package com.yy.bi.videoeditor.interfaces;

/**
 * Where the editor keeps its downloads and temporary files.
 */
public interface CacheService {
    java.io.File getCacheDir();

    java.io.File getEffectDownloadDir();

    java.io.File getLyricDownloadDir();

    java.io.File getSegmentCacheDir();

    java.io.File getTempDir();

    /** The folder that the editor's own files go under. */
    String getRootPath();
}
