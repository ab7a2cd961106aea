package com.template.util.http.download;

import io.reactivex.Observable;

import org.jetbrains.annotations.NotNull;

/**
 * Runs downloads, at most a set number at a time.
 */
public interface IDispatcher {

    Observable<FileInfo> download(@NotNull String url, @NotNull String savePath, @DownloaderPriority int priority);

    boolean changeDownloadTaskPriority(@NotNull String url, @DownloaderPriority int priority);

    void setMaxDownloadCount(int count);
}
